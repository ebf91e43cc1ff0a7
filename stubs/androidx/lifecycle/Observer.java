// Stand-in for androidx.lifecycle:lifecycle-livedata-core Observer (an AAR Maven cannot put on a class path):
// receives each new value of the LiveData it observes. The tree implements it under both member names,
// onChanged (the library's, MergeObserver) and a (the shrunk name StateReadyObserver overrides), so both are
// defaults here and onChanged hands on to a. Implementations override one of them (not a lambda: with two
// default methods this is no functional interface).
package androidx.lifecycle;

public interface Observer<T> {
	default void onChanged(T value) {
		a(value);
	}

	default void a(T value) {
		throw new UnsupportedOperationException(getClass().getName() + " overrides neither onChanged nor a");
	}
}
