package listeners;

import com.airbnb.lottie.LottieListener;

import app.serverswitch.SplashActivity;

import logging.LogHolder;

/**
 * A splash animation that fails to load is skipped: the splash counts as finished.
 */
public final class SplashFailureListener implements LottieListener<Throwable> {

	public final SplashActivity activity;

	public final int kind;

	public SplashFailureListener(SplashActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onResult(Throwable error) {
		LogHolder.logger.error(error, "splash animation failed");
		activity.getSplashViewModel().splashState.setValue(Boolean.TRUE);
	}
}
