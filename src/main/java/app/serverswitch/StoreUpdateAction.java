/*
 * Zero-arity action that opens the app store for an update, using the store URL from the version
 * info. An invalid URL is replaced with null before it is passed on. The success and failure
 * outcomes are IntroNavigationAction objects whose codes depend on this action's code.
 */
package app.serverswitch;

import android.webkit.URLUtil;

import tasks.DispatchedTasks;

import co.kr.syletix.ekcmapp.ui.IntroActivity;

import kr.ds.helper.hybrid_app_base.data.VersionInfo;

public final class StoreUpdateAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int code;
    public final ScreenActivity activity;
    public final VersionInfo versionInfo;

    public StoreUpdateAction(IntroActivity activity, VersionInfo versionInfo, int code) {
        super(0);
        this.code = code;
        this.activity = activity;
        this.versionInfo = versionInfo;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (code) {
            case 0:
                openStore();
                return unit;
            default:
                openStore();
                return unit;
        }
    }

    public final void openStore() {
        switch (code) {
            case 0: {
                ScreenActivity activity = this.activity;
                String storeUrl = versionInfo.getStoreUrl();
                if (!URLUtil.isValidUrl(storeUrl)) {
                    storeUrl = null;
                }
                // Pair 0/1: success finishes the activity, and failure only logs
                // "onFailGoToMarket".
                IntroNavigationAction successAction = new IntroNavigationAction(activity, 0);
                IntroNavigationAction failureAction = new IntroNavigationAction(activity, 1);
                DispatchedTasks.openMarket(activity, storeUrl, successAction, failureAction);
                break;
            }
            default: {
                ScreenActivity activity = this.activity;
                String storeUrl = versionInfo.getStoreUrl();
                if (!URLUtil.isValidUrl(storeUrl)) {
                    storeUrl = null;
                }
                // Pair 3/4 behaves the same as 0/1: finish on success, log on failure.
                IntroNavigationAction successAction = new IntroNavigationAction(activity, 3);
                IntroNavigationAction failureAction = new IntroNavigationAction(activity, 4);
                DispatchedTasks.openMarket(activity, storeUrl, successAction, failureAction);
                break;
            }
        }
    }
}
