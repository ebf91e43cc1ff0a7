// Stand-in for androidx.lifecycle:lifecycle-livedata MediatorLiveData: a MutableLiveData that observes
// other LiveData sources while it has active observers. k is its source map (SafeIterableMap, kept under
// the names DualSourceViewModel fills in directly: collection.LinkedEntryMap of d0_2 sources).
package androidx.lifecycle;

import collection.LinkedEntry;
import collection.LinkedEntryMap;

public class MediatorLiveData<T> extends MutableLiveData<T> {
	/** mSources: LiveData -> d0_2 (Source). */
	public LinkedEntryMap k = new LinkedEntryMap();

	public MediatorLiveData() {
		super();
	}

	public MediatorLiveData(T value) {
		super(value);
	}

	@Override
	protected void onActive() {
		for (LinkedEntry entry = k.start; entry != null; entry = entry.next) {
			((d0_2) entry.value).plug();
		}
	}

	@Override
	protected void onInactive() {
		for (LinkedEntry entry = k.start; entry != null; entry = entry.next) {
			((d0_2) entry.value).unplug();
		}
	}
}
