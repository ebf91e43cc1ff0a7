// Stand-in for androidx.webkit WebViewCompat, web message listener part: addWebMessageListener injects a
// JS object into the page (for origins matching the rules) whose postMessage reaches the listener on the UI
// thread; it goes through the WebView APK's support-library glue, as the library does.
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebView;

import adapter.ProviderAdapter;

import java.util.Set;

import webglue.FeatureInternal;
import webglue.GlueCommunicator;

public class WebViewCompat {
	public interface WebMessageListener {
		void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy);
	}

	private WebViewCompat() {
	}

	public static void addWebMessageListener(WebView webView, String jsObjectName, Set<String> allowedOriginRules, WebMessageListener listener) {
		if (!FeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
			throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
		}
		new ProviderAdapter(16, GlueCommunicator.FACTORY.createWebView(webView)).addWebMessageListener(jsObjectName, allowedOriginRules, listener);
	}
}
