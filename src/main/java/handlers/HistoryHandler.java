package handlers;

import androidx.annotation.Keep;

import callbacks.ActionCallback;

/**
 * The page's "history" bridge handler: back() steps back in the WebView's history, or when there is none
 * closes the screen (kind 11: the PopupWebView owner is dismissed; kind 10: the SplashActivity owner finishes),
 * as the back key does.
 */
public final class HistoryHandler {

	public final int kind;
	public final Object owner;

	public HistoryHandler(int kind, Object owner) {
		this.kind = kind;
		this.owner = owner;
	}

	@Keep
	public void back() {
		new ActionCallback(kind == 11 ? 2 : 1, owner).handleOnBackPressed();
	}
}
