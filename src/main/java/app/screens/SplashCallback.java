/*
 * Handles the app-info response on the intro screen and decides whether to continue, ask for an
 * update or close. A failed request or an unsuccessful response ends in an alert whose action
 * finishes the activity. A successful one stores any splash info, sets the view model's lottie
 * state to true and then checks the version info. A failed hash check closes the screen after an
 * alert, an update type of N or F shows a confirm dialog, and anything else calls
 * getSplashViewModel to continue.
 */
package app.screens;

import co.kr.syletix.ekcmapp.R;
import co.kr.syletix.ekcmapp.data.response.AppInfoResponse;
import co.kr.syletix.ekcmapp.ui.IntroActivity;

import io.reactivex.functions.Consumer;
import core.Outcome;
import kotlin.Unit;
import kr.ds.helper.hybrid_app_base.data.SplashInfo;
import kr.ds.helper.hybrid_app_base.data.VersionInfo;
import logging.LogHolder;
import kotlin.jvm.internal.Intrinsics;
import app.serverswitch.DualSourceViewModel;
import app.serverswitch.IntroNavigationAction;
import app.serverswitch.StoreUpdateAction;

public final class SplashCallback implements Consumer {
    public final IntroActivity activity;

    public SplashCallback(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override
    public final void accept(Object obj) {
        SplashInfo splashInfoOrNull;
        VersionInfo info;
        Object obj2 = ((Outcome) obj).value;
        Throwable thA = Outcome.exceptionOf(obj2);
        IntroActivity introActivity = this.activity;
        if (thA == null) {
            AppInfoResponse appInfoResponse = (AppInfoResponse) obj2;
            int i = IntroActivity.DEFAULT_TAB;
            introActivity.getClass();
            // Every path inside this block returns, so the code after it runs only for an
            // unsuccessful response.
            if (appInfoResponse.isSuccessful()) {
                AppInfoResponse.Payload payload = appInfoResponse.getPayload();
                if (payload != null) {
                    splashInfoOrNull = payload.getSplashInfo();
                } else {
                    splashInfoOrNull = null;
                }
                // Missing splash info keeps whatever splashData the activity already held.
                if (splashInfoOrNull != null) {
                    introActivity.splashData = splashInfoOrNull;
                }
                LogHolder.logger.debug("onSplashEnded: ");
                DualSourceViewModel dualSourceViewModel = introActivity.viewModel;
                Unit unit = null;
                if (dualSourceViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                dualSourceViewModel.lottieState.setValue(Boolean.TRUE);
                AppInfoResponse.Payload payload2 = appInfoResponse.getPayload();
                AppInfoResponse.EkcmVersionInfo versionInfo = payload2 != null ? payload2.getVersionInfo() : null;
                // A missing version block counts as passing; only a present block whose
                // isCheckedHash is false leads to the invalid-hash alert below.
                if (versionInfo == null || versionInfo.isCheckedHash()) {
                    if (versionInfo != null) {
                        info = versionInfo.toVersionInfo();
                    } else {
                        info = null;
                    }
                    if (info != null) {
                        String updateType = info.getUpdateType();
                        // N gives an optional update, whose confirm dialog gets StoreUpdateAction
                        // kind 0 and IntroNavigationAction kind 2. F gives a forced update, which
                        // adds the dialog_app_finish text and uses kinds 1 and 5.
                        if (Intrinsics.areEqual(updateType, "N")) {
                            String string = introActivity.getString(R.string.msg_app_update_normal);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            DialogHelper.showConfirm(introActivity, string, null, new StoreUpdateAction(introActivity, info, 0), new IntroNavigationAction(introActivity, 2));
                        } else if (Intrinsics.areEqual(updateType, "F")) {
                            String string2 = introActivity.getString(R.string.msg_app_update_force);
                            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                            String string3 = introActivity.getString(R.string.dialog_app_finish);
                            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                            DialogHelper.showConfirm(introActivity, string2, string3, new StoreUpdateAction(introActivity, info, 1), new IntroNavigationAction(introActivity, 5));
                        } else {
                            introActivity.getSplashViewModel();
                        }
                        unit = Unit.INSTANCE;
                    }
                    // unit stays null only when there was no version info, so getSplashViewModel
                    // runs once on every continuing path. For example, update type X calls it in
                    // the else branch and sets unit, so this check skips it; with no version info
                    // that block is skipped and the call happens here.
                    if (unit == null) {
                        introActivity.getSplashViewModel();
                        return;
                    }
                    return;
                }
                String string4 = introActivity.getString(R.string.msg_hash_key_invalid);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.msg_hash_key_invalid)");
                DialogHelper.showAlert(introActivity, string4, new FinishAction(introActivity, 1));
                return;
            }
            introActivity.appState.getClass();
            String message = appInfoResponse.getMessage();
            // A response without a message falls back to the generic network error text.
            if (message == null) {
                message = introActivity.getString(R.string.msg_network_error);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.msg_network_error)");
            }
            DialogHelper.showAlert(introActivity, message, new FinishAction(introActivity, 2));
            return;
        }
        int i5 = IntroActivity.DEFAULT_TAB;
        introActivity.appState.getClass();
        // A thrown error, as opposed to an unsuccessful response, is first reported through
        // checkContext with its text. The network-error alert then shows, and FinishAction kind 0
        // closes the screen when the alert's action runs.
        introActivity.checkContext(introActivity, "api fail: " + thA);
        String string5 = introActivity.getString(R.string.msg_network_error);
        Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.msg_network_error)");
        DialogHelper.showAlert(introActivity, string5, new FinishAction(introActivity, 0));
    }
}
