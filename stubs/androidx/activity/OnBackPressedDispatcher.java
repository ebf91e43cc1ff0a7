// Stand-in for androidx.activity OnBackPressedDispatcher: onBackPressed runs the most recently added
// enabled callback, or the fallback (the activity's/dialog's default back) when none is enabled. A callback
// added with a LifecycleOwner is active only while the owner is STARTED and is dropped when it is destroyed.
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayDeque;
import java.util.Iterator;

public final class OnBackPressedDispatcher {
	private final Runnable fallbackOnBackPressed;
	private final ArrayDeque<OnBackPressedCallback> onBackPressedCallbacks = new ArrayDeque<>();

	public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) {
		this.fallbackOnBackPressed = fallbackOnBackPressed;
	}

	public OnBackPressedDispatcher() {
		this(null);
	}

	/**
	 * Package-private here, while the library exposes owner-less registration as a public
	 * addCallback(OnBackPressedCallback) that this stub lacks. So code outside this package can
	 * add a callback only with a LifecycleOwner.
	 */
	Runnable addCancellableCallback(OnBackPressedCallback callback) {
		onBackPressedCallbacks.add(callback);
		Runnable cancellable = new Runnable() {
			@Override
			public void run() {
				onBackPressedCallbacks.remove(callback);
				callback.removeCancellable(this);
			}
		};
		callback.addCancellable(cancellable);
		return cancellable;
	}

	public void addCallback(LifecycleOwner owner, OnBackPressedCallback onBackPressedCallback) {
		Lifecycle lifecycle = owner.getLifecycle();
		if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
			return;
		}
		LifecycleCancellable cancellable = new LifecycleCancellable(lifecycle, onBackPressedCallback);
		onBackPressedCallback.addCancellable(cancellable);
		lifecycle.addObserver(cancellable);
	}

	public void onBackPressed() {
		Iterator<OnBackPressedCallback> iterator = onBackPressedCallbacks.descendingIterator();
		while (iterator.hasNext()) {
			OnBackPressedCallback callback = iterator.next();
			if (callback.isEnabled()) {
				callback.handleOnBackPressed();
				return;
			}
		}
		if (fallbackOnBackPressed != null) {
			fallbackOnBackPressed.run();
		}
	}

	private final class LifecycleCancellable implements LifecycleEventObserver, Runnable {
		private final Lifecycle lifecycle;
		private final OnBackPressedCallback callback;
		private Runnable currentCancellable;

		LifecycleCancellable(Lifecycle lifecycle, OnBackPressedCallback callback) {
			this.lifecycle = lifecycle;
			this.callback = callback;
		}

		@Override
		public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
			if (event == Lifecycle.Event.ON_START) {
				currentCancellable = addCancellableCallback(callback);
			} else if (event == Lifecycle.Event.ON_STOP) {
				if (currentCancellable != null) {
					currentCancellable.run();
					currentCancellable = null;
				}
			} else if (event == Lifecycle.Event.ON_DESTROY) {
				run();
			}
		}

		@Override
		public void run() {
			lifecycle.removeObserver(this);
			callback.removeCancellable(this);
			if (currentCancellable != null) {
				currentCancellable.run();
				currentCancellable = null;
			}
		}
	}
}
