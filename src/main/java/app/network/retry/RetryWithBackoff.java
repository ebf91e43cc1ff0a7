package app.network.retry;

import f6.j_2;

import j7.l_2;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import m6.h_2;
import m6.u_2;

public final class RetryWithBackoff implements i6.b_2 {
    public final long maxRetries;
    public final TimeUnit unit;
    public final l_2[] predicates;
    public final long delay;

    public RetryWithBackoff(final long maxRetries, final TimeUnit unit, final l_2[] predicates, final long delay) {
        this.maxRetries = maxRetries;
        this.unit = unit;
        this.predicates = predicates;
        this.delay = delay;
    }

    @Override
    public final Object a(Object o) {
        f6.a_2 attempts = (f6.a_2) o;

        k6.a_2 predicate = new k6.a_2(1, predicates);
        h_2 retryPredicate = new h_2(attempts, predicate, 0);

        j_2 scheduler = w6.e_2.a;
        TimeUnit unit = this.unit;
        // A null unit fails here, at call time, before any stream is built.
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // A negative maxRetries is clamped to zero for both count arguments of m6.e_2.
        m6.e_2 source = new m6.e_2(Math.max(0L, maxRetries), Math.max(0L, this.maxRetries), unit, scheduler);

        t6.a_2 t = t6.a_2.a;
        k6.a_2 mapper = new k6.a_2(0, t);

        int c = f6.a_2.c;
        // failures are paired with interval ticks; RetryPolicy stops once the tick count reaches its limit
        v8.a_2[] array = new v8.a_2[] {retryPredicate, source};
        // A non-positive buffer size throws before the combining flow u_2 is created.
        if (c <= 0) {
            throw new IllegalArgumentException("bufferSize > 0 required but it was " + c);
        }
        u_2 flow = new u_2(array, mapper, c);

        // The limit given to RetryPolicy is taken from the delay field.
        RetryPolicy operator = new RetryPolicy(delay);
        return new h_2(flow, operator, 0);
    }
}
