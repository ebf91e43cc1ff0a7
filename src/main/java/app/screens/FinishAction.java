/*
 * A no-argument callback that closes an intro screen: invoke finishes the held IntroActivity and
 * returns Unit. Every branch of both switch levels calls finish, so kind only tells the uses
 * apart. SplashCallback passes 0 after a failed app-info request, 1 when the version hash check
 * fails and 2 when the server reports an unsuccessful response. It hands each one to
 * DialogHelper.showAlert, so the screen closes when the alert's action runs.
 */
package app.screens;

import android.app.Activity;

import co.kr.syletix.ekcmapp.ui.IntroActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FinishAction extends Lambda implements Function0 {
    public final int kind;
    public final IntroActivity activity;

    public FinishAction(IntroActivity introActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = introActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Activity activity = this.activity;
        int kind = this.kind;
        switch (kind) {
            case 0:
                switch (kind) {
                    case 0:
                        activity.finish();
                        break;
                    case 1:
                        activity.finish();
                        break;
                    default:
                        activity.finish();
                        break;
                }
                return unit;
            case 1:
                switch (kind) {
                    case 0:
                        activity.finish();
                        break;
                    case 1:
                        activity.finish();
                        break;
                    default:
                        activity.finish();
                        break;
                }
                return unit;
            default:
                switch (kind) {
                    case 0:
                        activity.finish();
                        break;
                    case 1:
                        activity.finish();
                        break;
                    default:
                        activity.finish();
                        break;
                }
                return unit;
        }
    }
}
