/*
 * Page-load hooks for a popup, each handing off to the popup's externalListener when one is set.
 * Without a listener, URLs are never overridden, load errors are ignored, and a code is handled
 * only if the ErrorCodeSet from clientFactory contains it.
 */
package app.webview;

import android.webkit.WebView;

import core.LazyValue;
import webclient.UploadCallback;

public final class PopupWebViewClient extends UploadCallback {
    public final LazyValue lazyClient;
    public final PopupWebView popup;

    public PopupWebViewClient(PopupWebView popupWebView) {
        this.popup = popupWebView;

        ClientFactory factory = ClientFactory.clientFactory;
        this.lazyClient = new LazyValue(factory);
    }

    @Override
    public final boolean shouldOverrideUrl(String str) {
        UploadCallback listener = this.popup.externalListener;
        if (listener != null) {
            return listener.shouldOverrideUrl(str);
        }
        return false;
    }

    @Override
    public final boolean handlesErrorCode(int code) {
        UploadCallback listener = this.popup.externalListener;
        if (listener != null) {
            return listener.handlesErrorCode(code);
        }
        // For example, code 404 counts as handled only if errorCodes contains 404.
        return ((ErrorCodeSet) this.lazyClient.getValue()).errorCodes.contains(Integer.valueOf(code));
    }

    @Override
    public final void onLoadError(WebView webView, String errMsg) {
        PopupWebView popupWebView = this.popup;
        UploadCallback listener = popupWebView.externalListener;
        if (listener != null) {
            listener.onLoadError(webView, errMsg);
        }
    }
}
