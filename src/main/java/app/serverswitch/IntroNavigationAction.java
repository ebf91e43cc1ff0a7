/*
 * Zero-arity action that performs one navigation step on a ScreenActivity, chosen by code.
 * invoke() always delegates to runAction() and returns Unit, whatever the code. StoreUpdateAction
 * builds these in pairs, 0/1 and 3/4, as the success and failure outcomes of opening the store.
 */
package app.serverswitch;

import logging.LogHolder;

public final class IntroNavigationAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int code;
    public final ScreenActivity activity;

    public IntroNavigationAction(ScreenActivity activity, int code) {
        super(0);
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Every branch, including default, does the same thing. The code affects only what
        // runAction() does.
        switch (code) {
            case 0:
                runAction();
                return unit;
            case 1:
                runAction();
                return unit;
            case 2:
                runAction();
                return unit;
            case 3:
                runAction();
                return unit;
            case 4:
                runAction();
                return unit;
            case 5:
                runAction();
                return unit;
            case 6:
                runAction();
                return unit;
            default:
                runAction();
                return unit;
        }
    }

    /**
     * Codes 0, 3, 5, 6 and any unlisted value finish the activity. Codes 1 and 4 only log and
     * leave the activity open. Code 2 shows the fallback.
     */
    public final void runAction() {
        switch (code) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.getClass();
                // The activity stays where it is. Only the log records the failure.
                LogHolder.logger.log("onFailGoToMarket");
                break;
            case 2:
                activity.showFallback();
                break;
            case 3:
                activity.finish();
                break;
            case 4:
                activity.getClass();
                LogHolder.logger.log("onFailGoToMarket");
                break;
            case 5:
                activity.finish();
                break;
            case 6:
                activity.finish();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
