package app.cache.flush

import app.cache.CachedArrays
import kotlin.coroutines.resume

fun cacheFlushContinuation(activity: Any?) {
    // Take the waiting continuations under the lock, resume them outside of it
    val waiters = synchronized(CoroutineLock.lock) {
        CachedArrays.arrays
    }
    // Null slots are skipped, and resuming happens after the lock is released.
    waiters.forEach { it?.resume(Unit) }
}
