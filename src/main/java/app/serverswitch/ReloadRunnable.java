/*
 * Runnable that marks the splash as finished by setting splashState to TRUE. Both code branches do
 * the same.
 */
package app.serverswitch;

public final class ReloadRunnable implements Runnable {
    public final int code;
    public final SplashActivity activity;

    public ReloadRunnable(SplashActivity activity, int code) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0: {
                SplashActivity splash = activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splash, "this$0");
                int bits = SplashActivity.DEFAULT_FLAG2;
                // setValue must run on the main thread. Setting TRUE triggers the splash
                // StateReadyObserver, which reveals the web view.
                splash.getSplashViewModel().splashState.setValue(Boolean.TRUE);
                return;
            }
            default: {
                SplashActivity splash = activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splash, "this$0");
                int bits = SplashActivity.DEFAULT_FLAG2;
                splash.getSplashViewModel().splashState.setValue(Boolean.TRUE);
                return;
            }
        }
    }
}
