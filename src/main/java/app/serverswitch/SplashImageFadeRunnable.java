package app.serverswitch;

import android.widget.ImageView;

/**
 * Fades the splash image out over 300 ms, then marks the splash finished.
 */
public final class SplashImageFadeRunnable implements Runnable {

    public final ImageView view;
    public final SplashActivity activity;

    public SplashImageFadeRunnable(ImageView view, SplashActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        view.animate().alpha(0.0f).setDuration(300L).withEndAction(new ReloadRunnable(activity, 0));
    }
}
