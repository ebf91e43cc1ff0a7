// Stand-in for androidx.appcompat AppCompatActivity: the app's activities' base; everything the tree uses
// of it (lifecycle, view models, back dispatcher, activity results) comes from ComponentActivity.
package androidx.appcompat.app;

import androidx.activity.ComponentActivity;

public class AppCompatActivity extends ComponentActivity {
	public AppCompatActivity() {
		super();
	}
}
