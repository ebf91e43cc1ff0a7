/*
 * Base application that gives access to the "pref_hybrid" shared preferences. It also attaches the
 * foreground observer to the process lifecycle once, when the app is created.
 */
package app.serverswitch;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.ProcessLifecycleOwner;

public abstract class BaseApplication extends Application implements AppState {
    public boolean initialized;

    public final SharedPreferences getPrefs() {
        // Mode 0 is MODE_PRIVATE. Every call returns the same named preference file, so callers
        // share its values.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("pref_hybrid", 0);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
        return prefs;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ProcessLifecycleOwner processLifecycle = ProcessLifecycleOwner.instance;
        AppForegroundObserver appForegroundObserver = new AppForegroundObserver();
        // The observer is registered after super.onCreate(), and exactly one is registered per
        // process.
        processLifecycle.registry.addObserver(appForegroundObserver);
    }
}
