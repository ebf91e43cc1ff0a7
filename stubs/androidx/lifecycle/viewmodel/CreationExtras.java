// Stand-in for androidx.lifecycle:lifecycle-viewmodel CreationExtras: extra arguments a
// ViewModelProvider.Factory gets when it creates a view model.
package androidx.lifecycle.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CreationExtras {
	protected final Map<Key<?>, Object> map = new LinkedHashMap<>();

	public interface Key<T> {
	}

	@SuppressWarnings("unchecked")
	public <T> T get(Key<T> key) {
		return (T) map.get(key);
	}

	public static final class Empty extends CreationExtras {
		public static final Empty INSTANCE = new Empty();

		private Empty() {
		}
	}
}
