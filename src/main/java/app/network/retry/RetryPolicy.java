package app.network.retry;

import log.LogHolder;

public final class RetryPolicy implements i6.b_2 {
    public final long maxRetries;

    public RetryPolicy(long maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public final Object a(Object o) {
        try {
            z6.b_2 pair = (z6.b_2) o;
            Throwable cause = (Throwable) pair.c;
            Long retryCount = (Long) pair.d;
            LogHolder.logger.warn("applyRetryPolicy retryCount=" + retryCount + " ...");
            // Once retryCount reaches maxRetries the original failure is rethrown and retrying
            // ends; below it a value is returned so another attempt follows. With maxRetries 0 the
            // first failure is rethrown.
            if (retryCount >= maxRetries) {
                throw cause;
            } else {
                return z6.g_2.a;
            }
        } catch (Throwable th) {
            // Checked causes leave this method unwrapped.
            throw sneakyThrow(th);
        }
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
