// Stand-in for androidx.lifecycle:lifecycle-livedata MediatorLiveData.Source (shrunk name d0_2, which
// DualSourceViewModel builds itself): forwards a source LiveData's new values to the mediator's observer.
// a = the source, b = the observer, c = the last version seen.
package androidx.lifecycle;

public final class d0_2 implements Observer<Object> {
	public final LiveData a;
	public final Observer b;
	public int c = -1;

	public d0_2(LiveData source, Observer observer) {
		this.a = source;
		this.b = observer;
	}

	void plug() {
		a.observeForever(this);
	}

	void unplug() {
		a.removeObserver(this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onChanged(Object value) {
		if (c != a.getVersion()) {
			c = a.getVersion();
			b.onChanged(value);
		}
	}
}
