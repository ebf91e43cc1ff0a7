package app.webview;

import functions.NoArgFunction;
import lambdas.LambdaBase;

public final class ClientProvider extends LambdaBase implements NoArgFunction {
    public final int kind;
    public final PopupWebView popup;

    public ClientProvider(PopupWebView popupWebView, int kind) {
        super(0);
        this.kind = kind;
        this.popup = popupWebView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new PopupWebViewClient(this.popup);
            default:
                return new WebViewBinder(this.popup);
        }
    }
}
