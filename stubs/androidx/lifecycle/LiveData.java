// Stand-in for androidx.lifecycle:lifecycle-livedata-core LiveData: a main-thread value holder that
// notifies its active observers synchronously (lifecycle-bound observers are active from STARTED).
// The library's mData (the value, NOT_SET while unset) and mActiveCount are public here, as the tree
// reads them.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
	/** The value of {@link #mData} before any value is set. */
	public static final Object NOT_SET = new Object();

	/** The data ({@link #NOT_SET} while unset). */
	public volatile Object mData;
	/** Number of active observers. */
	public int mActiveCount;

	private int version;
	private final Map<Observer<? super T>, ObserverWrapper> observers = new LinkedHashMap<>();
	private boolean dispatching;
	private boolean dispatchInvalidated;
	private boolean changingActiveState;
	private Handler mainHandler;

	public LiveData(T value) {
		mData = value;
		version = 0;
	}

	public LiveData() {
		mData = NOT_SET;
		version = -1;
	}

	int getVersion() {
		return version;
	}

	@SuppressWarnings("unchecked")
	public T getValue() {
		Object data = mData;
		return data != NOT_SET ? (T) data : null;
	}

	/**
	 * No main-thread check here, unlike the library, whose setValue throws IllegalStateException
	 * when called from a background thread.
	 */
	protected void setValue(T value) {
		version++;
		mData = value;
		dispatchingValue(null);
	}

	/**
	 * Each call posts its own task, so every posted value is set in turn; the library keeps one
	 * pending value and one task, so of several quick posts only the latest is delivered.
	 */
	protected void postValue(T value) {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(() -> setValue(value));
	}

	/**
	 * No main-thread check here either; the library's observe throws IllegalStateException when
	 * called off the main thread.
	 */
	public void observe(LifecycleOwner owner, Observer<? super T> observer) {
		if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
			return;
		}
		LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
		ObserverWrapper existing = observers.get(observer);
		if (existing != null && !existing.isAttachedTo(owner)) {
			throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
		}
		if (existing != null) {
			return;
		}
		observers.put(observer, wrapper);
		owner.getLifecycle().addObserver(wrapper);
	}

	public void observeForever(Observer<? super T> observer) {
		ObserverWrapper existing = observers.get(observer);
		if (existing instanceof LifecycleBoundObserver) {
			throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
		}
		if (existing != null) {
			return;
		}
		AlwaysActiveObserver wrapper = new AlwaysActiveObserver(observer);
		observers.put(observer, wrapper);
		wrapper.activeStateChanged(true);
	}

	public void removeObserver(Observer<? super T> observer) {
		ObserverWrapper removed = observers.remove(observer);
		if (removed == null) {
			return;
		}
		removed.detachObserver();
		removed.activeStateChanged(false);
	}

	protected void onActive() {
	}

	protected void onInactive() {
	}

	void changeActiveCounter(int change) {
		int previous = mActiveCount;
		mActiveCount += change;
		if (changingActiveState) {
			return;
		}
		changingActiveState = true;
		try {
			while (previous != mActiveCount) {
				boolean needToBeActive = previous == 0 && mActiveCount > 0;
				boolean needToBeInactive = previous > 0 && mActiveCount == 0;
				previous = mActiveCount;
				if (needToBeActive) {
					onActive();
				} else if (needToBeInactive) {
					onInactive();
				}
			}
		} finally {
			changingActiveState = false;
		}
	}

	@SuppressWarnings("unchecked")
	private void considerNotify(ObserverWrapper observer) {
		if (!observer.active) {
			return;
		}
		if (!observer.shouldBeActive()) {
			observer.activeStateChanged(false);
			return;
		}
		if (observer.lastVersion >= version) {
			return;
		}
		observer.lastVersion = version;
		observer.observer.onChanged((T) mData);
	}

	void dispatchingValue(ObserverWrapper initiator) {
		if (dispatching) {
			dispatchInvalidated = true;
			return;
		}
		dispatching = true;
		do {
			dispatchInvalidated = false;
			if (initiator != null) {
				considerNotify(initiator);
				initiator = null;
			} else {
				// Iterates a copy, so observers added during this pass are not visited in it; the
				// library's iteration also reaches observers added meanwhile.
				for (ObserverWrapper wrapper : new ArrayList<>(observers.values())) {
					if (observers.get(wrapper.observer) != wrapper) {
						continue;
					}
					considerNotify(wrapper);
					if (dispatchInvalidated) {
						break;
					}
				}
			}
		} while (dispatchInvalidated);
		dispatching = false;
	}

	abstract class ObserverWrapper {
		final Observer<? super T> observer;
		boolean active;
		int lastVersion = -1;

		ObserverWrapper(Observer<? super T> observer) {
			this.observer = observer;
		}

		abstract boolean shouldBeActive();

		boolean isAttachedTo(LifecycleOwner owner) {
			return false;
		}

		void detachObserver() {
		}

		void activeStateChanged(boolean newActive) {
			if (newActive == active) {
				return;
			}
			active = newActive;
			changeActiveCounter(active ? 1 : -1);
			if (active) {
				dispatchingValue(this);
			}
		}
	}

	final class LifecycleBoundObserver extends ObserverWrapper implements LifecycleEventObserver {
		final LifecycleOwner owner;

		LifecycleBoundObserver(LifecycleOwner owner, Observer<? super T> observer) {
			super(observer);
			this.owner = owner;
		}

		@Override
		boolean shouldBeActive() {
			return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
		}

		@Override
		public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
			Lifecycle.State currentState = owner.getLifecycle().getCurrentState();
			if (currentState == Lifecycle.State.DESTROYED) {
				removeObserver(observer);
				return;
			}
			Lifecycle.State previous = null;
			while (previous != currentState) {
				previous = currentState;
				activeStateChanged(shouldBeActive());
				currentState = owner.getLifecycle().getCurrentState();
			}
		}

		@Override
		boolean isAttachedTo(LifecycleOwner other) {
			return owner == other;
		}

		@Override
		void detachObserver() {
			owner.getLifecycle().removeObserver(this);
		}
	}

	final class AlwaysActiveObserver extends ObserverWrapper {
		AlwaysActiveObserver(Observer<? super T> observer) {
			super(observer);
		}

		@Override
		boolean shouldBeActive() {
			return true;
		}
	}
}
