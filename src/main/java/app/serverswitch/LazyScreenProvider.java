package app.serverswitch;

import app.webview.FileChooseHelper;
import app.webview.WebViewBinder;

/**
 * Factory for the splash activity. Code 0 builds a FileChooseHelper, code 1 finishes the activity
 * and returns unit, and other codes build a WebViewBinder. Each call creates a new object.
 */
public final class LazyScreenProvider extends k7.h_2 implements j7.a_2 {
    public final int code;
    public final SplashActivity activity;

    public LazyScreenProvider(SplashActivity activity, int code) {
        super(0);
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final Object a() {
        switch (code) {
            case 0: {
                return new FileChooseHelper(activity);
            }
            case 1: {
                SplashActivity self = activity;
                self.finish();
                return z6.g_2.a;
            }
            default: {
                return new WebViewBinder(activity);
            }
        }
    }
}
