package app.cache.flush;

/** The monitor that guards the flush waiters (CachedArrays.arrays). */
public final class CoroutineLock {
	public static final Object lock = new Object();

	private CoroutineLock() {
	}
}
