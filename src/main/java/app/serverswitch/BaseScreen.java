/*
 * Common activity base that holds the app object and a launcher for multiple-permission requests.
 * Results from that launcher are passed to PermissionResultCallback. Each lifecycle override only
 * calls the superclass and touches app.
 */
package app.serverswitch;

import android.os.Bundle;

import co.kr.syletix.ekcmapp.App;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;


public abstract class BaseScreen extends androidx.appcompat.app.AppCompatActivity {
    public final AppState app;
    public final ActivityResultLauncher permissionLauncher;
    public boolean dialogShowing;
    public static final int DEFAULT_FLAG = 0;

    public BaseScreen(App app) {
        this.app = app;
        // The launcher is registered in the constructor because registerForActivityResult must be
        // called before the activity reaches STARTED.
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching app throws NullPointerException if it is null. The same holds in onPause and
        // onResume.
        app.getClass();
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getClass();
    }

    @Override
    public final void onResume() {
        super.onResume();
        app.getClass();
    }

    /**
     * Throws if context is null. app is touched only when a tag is given.
     */
    public final void checkContext(BaseScreen context, String tag) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        if (tag != null) {
            app.getClass();
        }
    }
}
