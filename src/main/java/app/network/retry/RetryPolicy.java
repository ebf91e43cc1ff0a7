/*
 * Decides for each failure whether a retry may go on. It reads a Kotlin Pair of the failure and
 * its count and logs a warning. While the count is below maxRetries it returns Unit; otherwise it
 * rethrows the failure itself.
 */
package app.network.retry;

import logging.LogHolder;

public final class RetryPolicy implements io.reactivex.functions.Function {
    public final long maxRetries;

    public RetryPolicy(long maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public final Object apply(Object o) {
        try {
            kotlin.Pair pair = (kotlin.Pair) o;
            Throwable cause = (Throwable) pair.getFirst();
            Long retryCount = (Long) pair.getSecond();
            LogHolder.logger.warn("applyRetryPolicy retryCount=" + retryCount + " ...");
            // With maxRetries 3, counts 0, 1 and 2 pass and count 3 rethrows.
            if (retryCount >= maxRetries) {
                throw cause;
            } else {
                return kotlin.Unit.INSTANCE;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
