// Stand-in for androidx.lifecycle:lifecycle-livedata MediatorLiveData: a MutableLiveData that observes
// other LiveData sources while it has active observers. mSources is its source map (SafeIterableMap in the
// library, here collection.LinkedEntryMap of Source entries), public because DualSourceViewModel fills it
// in directly.
package androidx.lifecycle;

import collection.LinkedEntry;
import collection.LinkedEntryMap;

public class MediatorLiveData<T> extends MutableLiveData<T> {
	/** LiveData -> {@link Source}. */
	public LinkedEntryMap mSources = new LinkedEntryMap();

	public MediatorLiveData() {
		super();
	}

	public MediatorLiveData(T value) {
		super(value);
	}

	@Override
	protected void onActive() {
		for (LinkedEntry entry = mSources.start; entry != null; entry = entry.next) {
			((Source) entry.value).plug();
		}
	}

	@Override
	protected void onInactive() {
		for (LinkedEntry entry = mSources.start; entry != null; entry = entry.next) {
			((Source) entry.value).unplug();
		}
	}

	/** Forwards a source LiveData's new values to the mediator's observer for that source. */
	public static final class Source implements Observer<Object> {
		public final LiveData mLiveData;
		public final Observer mObserver;
		public int mVersion = -1;

		public Source(LiveData liveData, Observer observer) {
			this.mLiveData = liveData;
			this.mObserver = observer;
		}

		void plug() {
			mLiveData.observeForever(this);
		}

		void unplug() {
			mLiveData.removeObserver(this);
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onChanged(Object value) {
			if (mVersion != mLiveData.getVersion()) {
				mVersion = mLiveData.getVersion();
				mObserver.onChanged(value);
			}
		}
	}
}
