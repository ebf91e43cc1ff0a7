package app.network.retry;

import j7.l_2;

import java.util.concurrent.TimeUnit;

public final class WorkerPool {

    public final l_2 handler;

    public final long delay;

    public final TimeUnit unit;

    public final l_2[] predicates;

    public final long maxDelay;

    /**
     * Only stores the values; delay, maxDelay and unit are not checked, so zero or negative values
     * pass through.
     */
    public WorkerPool(final long delay, final long maxDelay,
               final TimeUnit unit, final pool.PoolThreadFactory handler, final l_2[] predicates) {

        this.handler = handler;
        this.delay = delay;
        this.unit = unit;
        this.predicates = predicates;
        this.maxDelay = maxDelay;
    }

}
