/*
 * Holds retry settings as final fields: initial and maximum delay, a time unit, a handler and
 * retry predicates. The varargs predicates array is stored as passed, not copied.
 */
package app.network.retry;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.TimeUnit;

public final class WorkerPool {

    public final Function1 handler;

    public final long delay;

    public final TimeUnit unit;

    public final Function1[] predicates;

    public final long maxDelay;

    public WorkerPool(final long delay, final long maxDelay,
               final TimeUnit unit, final PoolThreadFactory handler, final Function1... predicates) {

        this.handler = handler;
        this.delay = delay;
        this.unit = unit;
        this.predicates = predicates;
        this.maxDelay = maxDelay;
    }

}
