// Stand-in for androidx.lifecycle:lifecycle-viewmodel ViewModel: base class whose onCleared runs when its
// ViewModelStore is cleared.
package androidx.lifecycle;

public abstract class ViewModel {
	protected void onCleared() {
	}

	final void clear() {
		onCleared();
	}
}
