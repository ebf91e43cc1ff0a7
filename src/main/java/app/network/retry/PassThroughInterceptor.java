/*
 * Forwards each request as a rebuilt copy with the same URL, headers and body, and returns the
 * response untouched.
 */
package app.network.retry;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class PassThroughInterceptor implements Interceptor {

    @Override
    public final Response intercept(final Interceptor.Chain chain) throws java.io.IOException {
        return chain.proceed(chain.request().newBuilder().build());
    }
}
