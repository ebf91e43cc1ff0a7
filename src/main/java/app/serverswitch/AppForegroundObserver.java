package app.serverswitch;

import androidx.lifecycle.n_2;
import androidx.lifecycle.u_2;
import androidx.lifecycle.w_2;

import app.cache.FlushRequest;
import app.cache.flush.CacheFlushContinuation;
import app.logging.LogHolder;

/**
 * Process lifecycle observer that requests a cache flush when the app starts again after a stop.
 */
public final class AppForegroundObserver implements u_2 {
    public long lastStopTimeMillis = 0L;

    @Override
    public final void a(w_2 source, n_2 event) {
        LogHolder.logger.log("onStateChanged " + event.name());
        switch (event) {
            case ON_START: {
                // Zero means no stop has been recorded yet, so the first start after launch never
                // flushes.
                if (0 != this.lastStopTimeMillis) {
                    long now = System.currentTimeMillis();
                    long lastStopTimeMillis = this.lastStopTimeMillis;
                    long threshold = 0L;
                    // With a zero threshold any non-negative gap qualifies. Only a clock moved
                    // backwards skips the flush.
                    if (now - lastStopTimeMillis >= threshold) {
                        FlushRequest flushRequest = new FlushRequest(1);
                        m5.a_2.w(i5.k_2.a(r7.b0_2.a), null, new CacheFlushContinuation(flushRequest, null), 3);
                    }
                }
                break;
            }
            case ON_STOP: {
                this.lastStopTimeMillis = System.currentTimeMillis();
                break;
            }
            default:
                break;
        }
    }
}
