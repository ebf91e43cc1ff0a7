/*
 * Starts a background cache flush each time the app comes back to the foreground after having been
 * stopped. The ON_STOP handler records the stop time in lastStopTimeMillis, and the ON_START
 * handler reads it back. A flush runs only when a stop has been recorded and the elapsed time
 * reaches the threshold.
 */
package app.serverswitch;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.cache.FlushRequest;
import app.cache.flush.CacheFlushContinuation;
import logging.LogHolder;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class AppForegroundObserver implements LifecycleEventObserver {
    /**
     * Zero means no ON_STOP has been seen yet. It stays zero until the first stop.
     */
    public long lastStopTimeMillis = 0L;

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        LogHolder.logger.log("onStateChanged " + event.name());
        switch (event) {
            case ON_START: {
                // The first ON_START after process start finds zero here, so no flush is launched.
                if (0 != this.lastStopTimeMillis) {
                    long now = System.currentTimeMillis();
                    long lastStopTimeMillis = this.lastStopTimeMillis;
                    long threshold = 0L;
                    // With threshold 0, any non-negative gap qualifies. For example, now = 5000
                    // and lastStop = 4000 gives 1000 >= 0, so it flushes. A clock set backwards
                    // gives a negative gap and skips the flush.
                    if (now - lastStopTimeMillis >= threshold) {
                        FlushRequest flushRequest = new FlushRequest(1);
                        // A new IO-dispatcher scope is built for each launch, so no scope is
                        // shared between flushes.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CacheFlushContinuation(flushRequest, null));
                    }
                }
                break;
            }
            case ON_STOP: {
                // Each stop overwrites the time, so only the most recent stop counts.
                this.lastStopTimeMillis = System.currentTimeMillis();
                break;
            }
            default:
                break;
        }
    }
}
