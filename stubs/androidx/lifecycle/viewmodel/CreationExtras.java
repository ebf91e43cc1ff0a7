// Stand-in for androidx.lifecycle:lifecycle-viewmodel CreationExtras: extra arguments a
// ViewModelProvider.Factory gets when it creates a view model.
package androidx.lifecycle.viewmodel;

public abstract class CreationExtras {
	public static final class Empty extends CreationExtras {
		public static final Empty INSTANCE = new Empty();

		private Empty() {
		}
	}
}
