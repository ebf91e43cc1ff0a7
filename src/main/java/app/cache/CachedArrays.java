package app.cache;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The continuations waiting for a cache flush, read under CoroutineLock.lock by
 * cacheFlushContinuation, which resumes each one. Null slots are free. A waiter is registered by
 * putting a new array here under the lock; nothing in the app registers one yet, so it is empty.
 */
public final class CachedArrays {
	@SuppressWarnings("unchecked")
	public static volatile Continuation<Unit>[] arrays = new Continuation[0];

	private CachedArrays() {
	}
}
