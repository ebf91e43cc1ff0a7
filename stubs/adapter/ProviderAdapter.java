// Stand-in for two androidx.webkit internals in one class, picked by kind:
// kind 16 is WebViewProviderAdapter (delegate = the glue's per-WebView provider),
// kind 15 is WebMessageListenerAdapter (delegate = the app's WebViewCompat.WebMessageListener), whose
// onPostMessage the glue calls with the message and reply proxy as InvocationHandlers.
package adapter;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import boundary.MessageListenerHandler;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;

public final class ProviderAdapter implements WebMessageListenerBoundaryInterface {
	public final int kind;
	public final Object delegate;

	public ProviderAdapter(int kind, Object delegate) {
		this.kind = kind;
		this.delegate = delegate;
	}

	/** Kind 15: a message posted by the page. */
	@Override
	public void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
		WebMessageBoundaryInterface boundaryMessage = MessageListenerHandler.castTo(WebMessageBoundaryInterface.class, message);
		if (boundaryMessage == null) {
			return;
		}
		WebMessageCompat webMessage = new WebMessageCompat(boundaryMessage.getData());
		JsReplyProxyBoundaryInterface boundaryReply = MessageListenerHandler.castTo(JsReplyProxyBoundaryInterface.class, replyProxy);
		JavaScriptReplyProxy reply = new JavaScriptReplyProxy() {
			@Override
			public void postMessage(String data) {
				if (boundaryReply != null) {
					boundaryReply.postMessage(data);
				}
			}
		};
		((WebViewCompat.WebMessageListener) delegate).onPostMessage(view, webMessage, sourceOrigin, isMainFrame, reply);
	}

	@Override
	public String[] getSupportedFeatures() {
		return new String[0];
	}
}
