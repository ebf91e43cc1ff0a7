/*
 * A WebView client that takes over every navigation. Depending on the host's window-open
 * behaviour, each URL is either sent to an external app through ACTION_VIEW or loaded into the
 * stored WebView, which is skipped when that WebView is null.
 */
package app.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import logging.LogHolder;

public final class ExternalLinkClient extends WebViewClient {
    public final AppWebChromeClient host;
    public final WebView webView;

    public ExternalLinkClient(AppWebChromeClient host, WebView webView) {
        super();
        this.host = host;
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
        final String url = String.valueOf(request != null ? request.getUrl() : null);
        if (host.getBehaviorWebWindowOpen() == OpenMode.ExternalBrowser) {
            try {
                final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                host.getContext().startActivity(intent);
            } catch (Exception exception) {
                LogHolder.logger.error(exception, exception.getLocalizedMessage());
            }
        } else {
            if (webView != null) {
                webView.loadUrl(url);
            }
        }
        // Always returns true, so the WebView this client is attached to never loads the URL
        // itself. A failed external launch is only logged.
        return true;
    }
}
