/*
 * Callbacks through which WebViewBinder gets a WebView's clients, its bridge and the bridge's
 * interface name.
 */
package app.webview;

import app.screens.MainWebChromeClient;
import app.screens.PageLoadClient;

import kr.ds.helper.web.DefaultWebBridge;

public interface WebViewDelegate {
    MainWebChromeClient getWebChromeClient();

    PageLoadClient getWebViewClient();

    String getInterfaceName();

    DefaultWebBridge createBridge();
}
