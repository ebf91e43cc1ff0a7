// Stand-in for androidx.appcompat AppCompatActivity under the readable name LandingActivity extends.
package compat;

import androidx.appcompat.app.AppCompatActivity;

public class CompatActivity extends AppCompatActivity {
	public CompatActivity() {
		super();
	}
}
