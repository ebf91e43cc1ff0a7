/*
 * Sets up a WebView for a WebViewDelegate: it applies base settings, installs the delegate's
 * clients and exposes its bridge to page scripts. The bridge is attached as a web message listener
 * limited to the given origins when supported, and as a JavaScript interface otherwise. The bound
 * WebView is kept for goBackIfPossible.
 */
package app.webview;

import android.webkit.WebView;

import java.util.Set;

import adapter.ProviderAdapter;

import app.screens.NoOpFunction;

import boundary.MessageListenerHandler;

import bridge.MessageListenerBridge;

import kotlin.collections.SetsKt;

import kr.ds.helper.web.DefaultWebBridge;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

import web.util.WebViewUtils;


import webglue.FeatureInternal;
import webglue.GlueCommunicator;

public final class WebViewBinder {
    public final WebViewDelegate delegate;
    public WebView webView;

    public WebViewBinder(WebViewDelegate webViewDelegate) {
        this.delegate = webViewDelegate;
    }

    public static void bind(
            WebViewBinder binder,
            WebView webView,
            String url,
            NoOpFunction webViewConfig,
            Set allowedOriginRules,
            boolean newLayout,
            int flags) {
        // Flag bits: 8 drops the config, 0x20 replaces the origin rules with an empty set, and
        // 0x40 forces layout to false. PopupWebView's value 36 sets only 0x20 of these.
        NoOpFunction config = (flags & 8) != 0 ? null : webViewConfig;
        if ((flags & 0x20) != 0) {
            allowedOriginRules = SetsKt.emptySet();
        }
        boolean layout = (flags & 0x40) != 0 ? false : newLayout;

        WebViewUtils.setupWebView(
                webView,
                0,
                config,
                url,
                true,
                layout);

        WebViewDelegate delegate = binder.delegate;
        webView.setWebViewClient(delegate.getWebViewClient());
        webView.setWebChromeClient(delegate.getWebChromeClient());

        DefaultWebBridge defaultWebBridge = delegate.createBridge();
        if (defaultWebBridge != null) {
            String tag = delegate.getInterfaceName();
            if (tag == null) {
                tag = "AppInterface";
            }
            // An empty origin set, as under flag 0x20, always takes the JavaScript-interface path.
            if (androidx.webkit.WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")
                    && !allowedOriginRules.isEmpty()) {
                MessageListenerBridge messageBridge = new MessageListenerBridge(
                        15, defaultWebBridge);
                // A second check against the installed WebView package; failing it throws instead
                // of falling back.
                if (!FeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
                    throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
                }
                ProviderAdapter provider = new ProviderAdapter(16, GlueCommunicator.FACTORY.createWebView(webView));
                // Scripts can post messages only from frames that match these origin rules.
                String[] origins = (String[]) allowedOriginRules.toArray(new String[0]);
                WebViewProviderBoundaryInterface boundaryProvider = (WebViewProviderBoundaryInterface) provider.delegate;
                ProviderAdapter listenerWrapper = new ProviderAdapter(15,
                        messageBridge);
                boundaryProvider
                        .addWebMessageListener(
                                tag,
                                origins,
                                new MessageListenerHandler(listenerWrapper));
            } else {
                webView.addJavascriptInterface(defaultWebBridge, tag);
            }
        }
        // Stored last, so goBackIfPossible sees no WebView if an earlier step throws.
        binder.webView = webView;
    }

    /**
     * Returns true after going back, and false when no WebView is bound or it has no history.
     */
    public final boolean goBackIfPossible() {
        WebView value = this.webView;
        if (!(value != null && true == value.canGoBack())) {
            return false;
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.goBack();
        }
        return true;
    }
}
