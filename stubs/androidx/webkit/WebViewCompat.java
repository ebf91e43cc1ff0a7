// Stand-in for androidx.webkit WebViewCompat, web message listener part: the WebMessageListener that the
// page's postMessage reaches on the UI thread (WebViewBinder registers it through the WebView APK's glue).
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebView;

public class WebViewCompat {
	public interface WebMessageListener {
		void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy);
	}

	private WebViewCompat() {
	}
}
