/*
 * Three startup actions for MainActivity, chosen by kind. Kind 0 builds an AppRepository from the
 * activity's user agent. Kind 1 marks the first launch as done and asks for the notification
 * permission. Any other kind reads the repository from the activity's webState and wraps it in a
 * ViewModelFactory. invoke returns the built object, or Unit for kind 1.
 */
package app.screens;

import android.os.Build;

import co.kr.syletix.ekcmapp.App;
import co.kr.syletix.ekcmapp.ui.MainActivity;

import androidx.core.content.ContextCompat;
import kotlin.Unit;
import data.AppRepository;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.serverswitch.BaseApplication;

public final class MainStartupTask extends Lambda implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public MainStartupTask(MainActivity mainActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                {
                    String str = mainActivity.userAgent;
                    App appContext = App.instance;
                    return new AppRepository(str);
                }
            case 1:
                {
                    int i = MainActivity.DEFAULT_CODE;
                    ((BaseApplication) mainActivity.appState).getPrefs().edit().putBoolean("pref_first_launch", false).apply();
                    // The request is made only on API 33 and above, and only while the permission
                    // is not granted (a result other than 0), so a relaunch with the permission
                    // already held launches nothing.
                    if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT >= 33) {
                        String[] strArr = {"android.permission.POST_NOTIFICATIONS"};
                        if (ContextCompat.checkSelfPermission(mainActivity, strArr[0]) != 0) {
                            mainActivity.permissionLauncher.launch(strArr);
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    AppRepository repository = (AppRepository) mainActivity.webState.getValue();
                    return new ViewModelFactory(repository);
                }
        }
    }
}
