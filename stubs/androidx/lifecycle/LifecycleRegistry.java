// Stand-in for androidx.lifecycle:lifecycle-runtime LifecycleRegistry: a Lifecycle whose state is moved
// by handleLifecycleEvent/setCurrentState; every observer is brought to the new state event by event, in
// the order observers were added (and in reverse order when moving down).
package androidx.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
	private Map<LifecycleObserver, ObserverWithState> observerMap = new LinkedHashMap<>();
	private State state = State.INITIALIZED;
	private final WeakReference<LifecycleOwner> lifecycleOwner;
	private int addingObserverCounter;
	private boolean handlingEvent;
	private boolean newEventOccurred;

	public LifecycleRegistry(LifecycleOwner provider) {
		this.lifecycleOwner = new WeakReference<>(provider);
	}

	public void setCurrentState(State state) {
		moveToState(state);
	}

	/**
	 * There is no main-thread check. A registry built with the library's LifecycleRegistry(owner)
	 * constructor throws IllegalStateException when this or addObserver runs off the main thread,
	 * while this stub accepts any thread.
	 */
	public void handleLifecycleEvent(Event event) {
		moveToState(event.getTargetState());
	}

	private void moveToState(State next) {
		if (state == next) {
			return;
		}
		if (state == State.INITIALIZED && next == State.DESTROYED) {
			throw new IllegalStateException("no event down from " + state + " in component " + lifecycleOwner.get());
		}
		state = next;
		if (handlingEvent || addingObserverCounter != 0) {
			newEventOccurred = true;
			return;
		}
		handlingEvent = true;
		sync();
		handlingEvent = false;
		if (state == State.DESTROYED) {
			observerMap = new LinkedHashMap<>();
		}
	}

	@Override
	public void addObserver(LifecycleObserver observer) {
		State initialState = state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED;
		ObserverWithState statefulObserver = new ObserverWithState(observer, initialState);
		if (observerMap.containsKey(observer)) {
			return;
		}
		observerMap.put(observer, statefulObserver);
		LifecycleOwner owner = lifecycleOwner.get();
		if (owner == null) {
			return;
		}
		boolean isReentrance = addingObserverCounter != 0 || handlingEvent;
		addingObserverCounter++;
		// The new observer is raised straight to the registry's state. The library caps the target
		// by the previous observer's state and by the states of observers still being dispatched
		// to, so a reentrant add here can go further than the library's would.
		while (statefulObserver.state.compareTo(state) < 0 && observerMap.get(observer) == statefulObserver) {
			Event event = Event.upFrom(statefulObserver.state);
			if (event == null) {
				throw new IllegalStateException("no event up from " + statefulObserver.state);
			}
			statefulObserver.dispatchEvent(owner, event);
		}
		if (!isReentrance) {
			sync();
		}
		addingObserverCounter--;
	}

	@Override
	public void removeObserver(LifecycleObserver observer) {
		observerMap.remove(observer);
	}

	@Override
	public State getCurrentState() {
		return state;
	}

	private boolean isSynced() {
		for (ObserverWithState observer : observerMap.values()) {
			if (observer.state != state) {
				return false;
			}
		}
		return true;
	}

	private void sync() {
		LifecycleOwner owner = lifecycleOwner.get();
		// When the owner has been collected, this returns quietly, leaving the new state set but
		// the observers untouched. The library throws IllegalStateException in that case.
		if (owner == null) {
			return;
		}
		do {
			newEventOccurred = false;
			List<Map.Entry<LifecycleObserver, ObserverWithState>> entries = new ArrayList<>(observerMap.entrySet());
			// Down first (newest observer first), then up (oldest first).
			List<Map.Entry<LifecycleObserver, ObserverWithState>> reversed = new ArrayList<>(entries);
			Collections.reverse(reversed);
			for (Map.Entry<LifecycleObserver, ObserverWithState> entry : reversed) {
				ObserverWithState observer = entry.getValue();
				while (observer.state.compareTo(state) > 0 && !newEventOccurred && observerMap.get(entry.getKey()) == observer) {
					Event event = Event.downFrom(observer.state);
					if (event == null) {
						throw new IllegalStateException("no event down from " + observer.state);
					}
					observer.dispatchEvent(owner, event);
				}
			}
			for (Map.Entry<LifecycleObserver, ObserverWithState> entry : entries) {
				ObserverWithState observer = entry.getValue();
				while (observer.state.compareTo(state) < 0 && !newEventOccurred && observerMap.get(entry.getKey()) == observer) {
					Event event = Event.upFrom(observer.state);
					if (event == null) {
						throw new IllegalStateException("no event up from " + observer.state);
					}
					observer.dispatchEvent(owner, event);
				}
			}
		} while (newEventOccurred || !isSynced());
		newEventOccurred = false;
	}

	static final class ObserverWithState {
		State state;
		final LifecycleEventObserver lifecycleObserver;

		ObserverWithState(LifecycleObserver observer, State initialState) {
			this.lifecycleObserver = Lifecycling.lifecycleEventObserver(observer);
			this.state = initialState;
		}

		void dispatchEvent(LifecycleOwner owner, Event event) {
			State newState = event.getTargetState();
			state = state.compareTo(newState) < 0 ? state : newState;
			lifecycleObserver.onStateChanged(owner, event);
			state = newState;
		}
	}
}
