/*
 * Provides retry predicates as Kotlin one-argument functions. Kind 0 accepts any IOException, kind
 * 1 only a retrofit HttpException with code 503, and any other kind a SocketTimeoutException or
 * ConnectException.
 */
package app.network.retry;

import kotlin.jvm.functions.Function1;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import kotlin.jvm.internal.Lambda;

import retrofit2.HttpException;

public final class PoolHandlers extends Lambda implements Function1 {

    /**
     * Shared instance for kind 2, which tests for timeouts and refused connections.
     */
    public static final PoolHandlers SOCKET_OR_CONNECT = new PoolHandlers(2);

    // 0: I/O errors, 1: HTTP 503, otherwise timeouts and refused connections
    public final int kind;

    public PoolHandlers(final int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(final Object p1) {
        // All three branches call shouldRetry, which switches on kind itself. The argument is cast
        // to Throwable, so an input that is not a Throwable throws ClassCastException.
        switch (kind) {
            case 0:
                return this.shouldRetry((Throwable) p1);
            case 1:
                return this.shouldRetry((Throwable) p1);
            default:
                return this.shouldRetry((Throwable) p1);
        }
    }

    public final Boolean shouldRetry(final Throwable p1) {
        switch (kind) {
            case 0: {
                return p1 instanceof IOException;
            }
            case 1: {
                // Kind 1 does not retry other failures, including plain IOExceptions.
                if (!(p1 instanceof HttpException)) {
                    return false;
                } else {
                    return ((HttpException) p1).code() == HttpURLConnection.HTTP_UNAVAILABLE;
                }
            }
            default: {
                return p1 instanceof SocketTimeoutException || p1 instanceof ConnectException;
            }
        }
    }
}
