/*
 * As application lifecycle callbacks, this adds one to ActivityTracker.count when an activity is
 * created and subtracts one when it is destroyed. The other callbacks are empty.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps ActivityTracker.count up to date.
 */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

	public static final ActivityCallbacks INSTANCE = new ActivityCallbacks();

	private ActivityCallbacks() {
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Locking the tracker class makes the read-modify-write atomic; volatile alone does not
		// make ++ safe across threads.
		synchronized (ActivityTracker.class) {
			ActivityTracker.count++;
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		synchronized (ActivityTracker.class) {
			// The floor at zero keeps the count from going negative when a destroy arrives without
			// a counted create.
			if (ActivityTracker.count > 0) {
				ActivityTracker.count--;
			}
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
