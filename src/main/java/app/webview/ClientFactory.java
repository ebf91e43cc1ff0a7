/*
 * Two shared no-argument factories: each invoke builds a new object, an ErrorCodeSet for kind 0
 * and a Gson for any other kind.
 */
package app.webview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClientFactory extends Lambda implements Function0 {
    public static final ClientFactory clientFactory = new ClientFactory(0);
    public static final ClientFactory gsonFactory = new ClientFactory(1);
    public final int kind;

    public ClientFactory(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Only 0 is tested, so gsonFactory's kind 1 reaches the default branch.
        switch (this.kind) {
            case 0:
                return new ErrorCodeSet();
            default:
                return new com.google.gson.Gson();
        }
    }
}
