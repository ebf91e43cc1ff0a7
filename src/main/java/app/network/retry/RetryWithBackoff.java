package app.network.retry;

import io.reactivex.Scheduler;

import kotlin.jvm.functions.Function1;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public final class RetryWithBackoff implements Function {
    public final long maxRetries;
    public final TimeUnit unit;
    public final Function1[] predicates;
    public final long delay;

    public RetryWithBackoff(final long maxRetries, final TimeUnit unit, final Function1[] predicates, final long delay) {
        this.maxRetries = maxRetries;
        this.unit = unit;
        this.predicates = predicates;
        this.delay = delay;
    }

    @Override
    public final Object apply(Object o) {
        Flowable attempts = (Flowable) o;

        Flowable retryPredicate = attempts.map(new RetryFilter(predicates));

        Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
        TimeUnit unit = this.unit;
        // A null unit fails here, at call time, before any stream is built.
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // A negative delay is clamped to zero for both delay arguments of the interval.
        Flowable source = Flowable.interval(Math.max(0L, delay), Math.max(0L, this.delay), unit, scheduler);

        Function<Object[], Object> mapper = pair -> RetryPairing.INSTANCE.apply(pair[0], pair[1]);

        int c = Flowable.bufferSize();
        // failures are paired with interval ticks; RetryPolicy stops once the tick count reaches its limit
        org.reactivestreams.Publisher[] array = new org.reactivestreams.Publisher[] {retryPredicate, source};
        // A non-positive buffer size throws before the zipped flow is created.
        if (c <= 0) {
            throw new IllegalArgumentException("bufferSize > 0 required but it was " + c);
        }
        Flowable flow = Flowable.zipArray(mapper, false, c, array);

        return flow.map(new RetryPolicy(maxRetries));
    }
}
