package app.network.retry;

import f8.j0_2;
import f8.w_2;

public final class PassThroughInterceptor implements w_2 {

    @Override
    public final j0_2 a(final k8.f_2 chain) {
        // Rebuilds the request without changes and passes it down the chain.
        return chain.b(chain.e.g().a());
    }
}
