// Stand-in for androidx.webkit JavaScriptReplyProxy: posts a reply to the page object that sent a message.
package androidx.webkit;

public abstract class JavaScriptReplyProxy {
	public abstract void postMessage(String message);
}
