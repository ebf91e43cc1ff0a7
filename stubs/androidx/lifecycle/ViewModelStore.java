// Stand-in for androidx.lifecycle:lifecycle-viewmodel ViewModelStore: the view models of one owner, by key.
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public class ViewModelStore {
	private final Map<String, ViewModel> map = new LinkedHashMap<>();

	public final void put(String key, ViewModel viewModel) {
		ViewModel oldViewModel = map.put(key, viewModel);
		if (oldViewModel != null) {
			oldViewModel.clear();
		}
	}

	public final ViewModel get(String key) {
		return map.get(key);
	}

	public final void clear() {
		for (ViewModel vm : map.values()) {
			vm.clear();
		}
		map.clear();
	}
}
