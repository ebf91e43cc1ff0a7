// Stand-in for androidx.lifecycle:lifecycle-livedata-core Observer: receives each new value of the
// LiveData it observes.
package androidx.lifecycle;

public interface Observer<T> {
	void onChanged(T value);
}
