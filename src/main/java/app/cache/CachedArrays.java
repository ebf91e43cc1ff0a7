package app.cache;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The continuations waiting for a cache flush, read under CoroutineLock.lock by
 * cacheFlushContinuation, which resumes each one. Null slots are free. Nothing registers a waiter
 * yet, so the array is empty.
 */
public final class CachedArrays {
	@SuppressWarnings("unchecked")
	public static final Continuation<Unit>[] arrays = new Continuation[0];

	private CachedArrays() {
	}
}
