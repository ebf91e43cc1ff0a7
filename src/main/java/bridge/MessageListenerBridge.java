package bridge;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import app.webview.PostWebMessageJob;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kr.ds.helper.web.DefaultWebBridge;
import kr.ds.helper.web.WebMessage;

/**
 * Hands a message the page posts through WebViewCompat.addWebMessageListener to the app's bridge. It is
 * called on the UI thread and runs the bridge call there (undispatched).
 */
public final class MessageListenerBridge implements WebViewCompat.WebMessageListener {

	public final int kind;
	public final DefaultWebBridge bridge;

	public MessageListenerBridge(int kind, DefaultWebBridge bridge) {
		this.kind = kind;
		this.bridge = bridge;
	}

	@Override
	public void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
		WebMessage webMessage = WebMessage.parse(message.getData());
		BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED,
				new PostWebMessageJob(bridge, webMessage, null));
	}
}
