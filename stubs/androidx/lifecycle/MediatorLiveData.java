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

	public <S> void addSource(LiveData<S> source, Observer<? super S> onChanged) {
		if (source == null) {
			throw new NullPointerException("source cannot be null");
		}
		d0_2 added = new d0_2(source, onChanged);
		d0_2 existing = (d0_2) k.putIfAbsent(source, added);
		if (existing != null && existing.b != onChanged) {
			throw new IllegalArgumentException("This source was already added with the different observer");
		}
		if (existing != null) {
			return;
		}
		if (hasActiveObservers()) {
			added.plug();
		}
	}

	public <S> void removeSource(LiveData<S> toRemove) {
		d0_2 source = (d0_2) k.remove(toRemove);
		if (source != null) {
			source.unplug();
		}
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
