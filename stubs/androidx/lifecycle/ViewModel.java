// Stand-in for androidx.lifecycle:lifecycle-viewmodel ViewModel: base class whose onCleared runs when its
// ViewModelStore is cleared.
package androidx.lifecycle;

public abstract class ViewModel {
	private volatile boolean cleared;

	protected void onCleared() {
	}

	final void clear() {
		cleared = true;
		onCleared();
	}

	final boolean isCleared() {
		return cleared;
	}
}
