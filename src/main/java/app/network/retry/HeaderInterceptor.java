/*
 * Acts as an OkHttp interceptor whose behaviour is fixed by kind. Kind 0 copies the cookies stored
 * for value in Android's CookieManager into the outgoing request. Kind 1 saves each Set-Cookie
 * header of the response into CookieManager under value. Any other kind sets the User-Agent header
 * to value.
 */
package app.network.retry;

import android.webkit.CookieManager;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.Interceptor;

import java.util.List;

import logging.LogHolder;

import kotlin.text.StringsKt;

public final class HeaderInterceptor implements Interceptor {
    // 0 adds stored cookies, 1 stores received cookies, 2 sets the User-Agent
    public final int kind;
    // cookie URL for kinds 0 and 1, user agent for kind 2
    public final String value;

    public HeaderInterceptor(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Response intercept(final Interceptor.Chain chain) throws java.io.IOException {
        final Request request = chain.request();
        switch (kind) {
            case 0: {
                final Request.Builder builder = request.newBuilder();
                // Cookies are looked up by the URL held in value, not by the request's own URL.
                final String cookie = CookieManager.getInstance().getCookie(value);
                // A null or blank cookie adds no header, and the request
                // goes on unchanged.
                if (cookie != null && !StringsKt.isBlank(cookie)) {
                    LogHolder.logger.debug(value + " Cookie=<hidden>");
                    builder.addHeader("Cookie", cookie);
                }
                return chain.proceed(builder.build());
            }
            case 1: {
                // The request is sent first, because cookies can be stored only once a response
                // exists.
                final Response response = chain.proceed(request);
                final Headers headers = response.headers();
                // An empty list skips the loop; several Set-Cookie headers are stored one by one,
                // in header order.
                if (!headers.values("Set-Cookie").isEmpty()) {
                    for (final String cookie : headers.values("Set-Cookie")) {
                        LogHolder.logger.verbose(value + " Set-Cookie=<hidden>");
                        CookieManager.getInstance().setCookie(value, cookie);
                    }
                }
                return response;
            }
            // Any kind other than 0 or 1 ends up here, not only kind 2.
            default: {
                final Request.Builder builder = request.newBuilder();
                // header() replaces an existing User-Agent, unlike addHeader in kind 0, which
                // appends.
                builder.header("User-Agent", value);
                return chain.proceed(builder.build());
            }
        }
    }
}
