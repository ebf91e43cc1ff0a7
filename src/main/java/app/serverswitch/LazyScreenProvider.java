/*
 * Lazy provider bound to a SplashActivity. Code 0 builds a FileChooseHelper, code 1 finishes the
 * activity, and any other code builds a WebViewBinder. Each invoke() creates a new object.
 */
package app.serverswitch;

import app.webview.FileChooseHelper;
import app.webview.WebViewBinder;

public final class LazyScreenProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int code;
    public final SplashActivity activity;

    public LazyScreenProvider(SplashActivity activity, int code) {
        super(0);
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (code) {
            case 0: {
                return new FileChooseHelper(activity);
            }
            case 1: {
                SplashActivity self = activity;
                // This branch has a side effect and returns Unit, not a helper.
                self.finish();
                return kotlin.Unit.INSTANCE;
            }
            default: {
                return new WebViewBinder(activity);
            }
        }
    }
}
