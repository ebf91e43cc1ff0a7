package app.webview;

import functions.NoArgFunction;
import lambdas.LambdaBase;

public final class ClientFactory extends LambdaBase implements NoArgFunction {
    public static final ClientFactory clientFactory = new ClientFactory(0);
    public static final ClientFactory gsonFactory = new ClientFactory(1);
    public final int kind;

    public ClientFactory(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ErrorCodeSet();
            default:
                return new com.google.gson.j_2();
        }
    }
}
