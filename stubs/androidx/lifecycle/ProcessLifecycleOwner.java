// Stand-in for androidx.lifecycle:lifecycle-process ProcessLifecycleOwner: the lifecycle of the whole app
// process. ON_CREATE once, ON_START/ON_RESUME when the first activity starts/resumes, ON_PAUSE/ON_STOP 700 ms
// after the last one pauses/stops (so a rotation sends nothing). The library attaches it from a startup
// provider; here it attaches to the current Application on first use (ComponentActivity.onCreate uses it).
// BaseApplication reads the instance and its registry directly.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class ProcessLifecycleOwner implements LifecycleOwner {
	static final long TIMEOUT_MS = 700;

	public static final ProcessLifecycleOwner instance = new ProcessLifecycleOwner();

	public final LifecycleRegistry registry = new LifecycleRegistry(this);

	private int startedCounter;
	private int resumedCounter;
	private boolean pauseSent = true;
	private boolean stopSent = true;
	private Application attachedApplication;
	private Handler handler;
	private final Runnable delayedPauseRunnable = () -> {
		dispatchPauseIfNeeded();
		dispatchStopIfNeeded();
	};

	private ProcessLifecycleOwner() {
		attachToCurrentApplication();
	}

	public static LifecycleOwner get() {
		instance.attachToCurrentApplication();
		return instance;
	}

	@Override
	public Lifecycle getLifecycle() {
		attachToCurrentApplication();
		return registry;
	}

	private void attachToCurrentApplication() {
		Application current = null;
		try {
			Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			if (app instanceof Application) {
				current = (Application) app;
			}
		} catch (Throwable ignored) {
			// no application yet; retried on the next get()
		}
		if (current != null && current != attachedApplication) {
			attach(current);
		}
	}

	// Once per Application (a test environment may start a new one in the same process: the activities of
	// the previous one are gone then, so the lifecycle goes back to CREATED first).
	private synchronized void attach(Application app) {
		if (attachedApplication != null) {
			if (handler != null) {
				handler.removeCallbacks(delayedPauseRunnable);
			}
			attachedApplication.unregisterActivityLifecycleCallbacks(callbacks);
			if (registry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
				registry.setCurrentState(Lifecycle.State.CREATED);
			}
		}
		attachedApplication = app;
		startedCounter = 0;
		resumedCounter = 0;
		pauseSent = true;
		stopSent = true;
		handler = new Handler(Looper.getMainLooper());
		if (registry.getCurrentState() == Lifecycle.State.INITIALIZED) {
			registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
		}
		app.registerActivityLifecycleCallbacks(callbacks);
	}

	private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
			activityStarted();
		}

		@Override
		public void onActivityResumed(Activity activity) {
			activityResumed();
		}

		@Override
		public void onActivityPaused(Activity activity) {
			activityPaused();
		}

		@Override
		public void onActivityStopped(Activity activity) {
			activityStopped();
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	};

	void activityStarted() {
		startedCounter++;
		if (startedCounter == 1 && stopSent) {
			registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
			stopSent = false;
		}
	}

	void activityResumed() {
		resumedCounter++;
		if (resumedCounter == 1) {
			if (pauseSent) {
				registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
				pauseSent = false;
			} else {
				handler.removeCallbacks(delayedPauseRunnable);
			}
		}
	}

	void activityPaused() {
		resumedCounter--;
		if (resumedCounter == 0) {
			handler.postDelayed(delayedPauseRunnable, TIMEOUT_MS);
		}
	}

	void activityStopped() {
		startedCounter--;
		dispatchStopIfNeeded();
	}

	void dispatchPauseIfNeeded() {
		if (resumedCounter == 0) {
			pauseSent = true;
			registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
		}
	}

	void dispatchStopIfNeeded() {
		if (startedCounter == 0 && pauseSent) {
			registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
			stopSent = true;
		}
	}
}
