// Stand-in for androidx.activity OnBackPressedCallback: a back handler that OnBackPressedDispatcher calls
// while it is enabled and added.
package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class OnBackPressedCallback {
	private boolean enabled;
	private final CopyOnWriteArrayList<Runnable> cancellables = new CopyOnWriteArrayList<>();

	public OnBackPressedCallback(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public abstract void handleOnBackPressed();

	void addCancellable(Runnable cancellable) {
		cancellables.add(cancellable);
	}

	void removeCancellable(Runnable cancellable) {
		cancellables.remove(cancellable);
	}
}
