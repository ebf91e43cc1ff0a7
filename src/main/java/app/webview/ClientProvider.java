/*
 * Builds helpers for one popup: kind 0 returns a PopupWebViewClient and any other kind a
 * WebViewBinder, both tied to the PopupWebView given at construction.
 */
package app.webview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClientProvider extends Lambda implements Function0 {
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
