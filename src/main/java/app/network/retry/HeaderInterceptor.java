package app.network.retry;

import android.webkit.CookieManager;

import f8.e0_2;
import f8.j0_2;
import f8.t_2;
import f8.w_2;

import java.util.List;

import log.LogHolder;

import q7.i_2;

public final class HeaderInterceptor implements w_2 {
    // 0 adds stored cookies, 1 stores received cookies, 2 sets the User-Agent
    public final int kind;
    // cookie URL for kinds 0 and 1, user agent for kind 2
    public final String value;

    public HeaderInterceptor(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final j0_2 a(final k8.f_2 chain) {
        final u.w_2 request = chain.e;
        // Any kind other than 0 or 1 falls through to the User-Agent branch.
        switch (kind) {
            case 0: {
                final e0_2 builder = request.g();
                final String cookie = CookieManager.getInstance().getCookie(value);
                // A null cookie, or one for which i_2.C holds, adds no header, and the request
                // goes on unchanged.
                if (cookie != null && !i_2.C(cookie)) {
                    // Only the URL is logged; the cookie value stays out of the log.
                    LogHolder.logger.debug(value + " Cookie=<hidden>");
                    builder.c.a("Cookie", cookie);
                }
                return chain.b(builder.a());
            }
            case 1: {
                // Kind 1 sends the request first, then stores each Set-Cookie header from the
                // response under the cookie URL.
                final j0_2 response = chain.b(request);
                final t_2 headers = response.h;
                if (!headers.e().isEmpty()) {
                    for (final String cookie : (List<String>) headers.e()) {
                        LogHolder.logger.verbose(value + " Set-Cookie=<hidden>");
                        CookieManager.getInstance().setCookie(value, cookie);
                    }
                }
                return response;
            }
            default: {
                final e0_2 builder = request.g();
                builder.b("User-Agent", value);
                return chain.b(builder.a());
            }
        }
    }
}
