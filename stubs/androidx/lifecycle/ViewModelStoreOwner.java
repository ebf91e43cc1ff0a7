// Stand-in for androidx.lifecycle:lifecycle-viewmodel ViewModelStoreOwner.
package androidx.lifecycle;

public interface ViewModelStoreOwner {
	ViewModelStore getViewModelStore();
}
