package handlers;

import androidx.annotation.Keep;

import app.serverswitch.SplashActivity;
import app.webview.PopupWebView;
import app.webview.WebViewBinder;

/**
 * The page's "history" bridge handler: back() steps back in the WebView's history, or when there is none
 * closes the screen (kind 11: the PopupWebView owner is dismissed; kind 10: the SplashActivity owner finishes).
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
		if (kind == 11) {
			PopupWebView popup = (PopupWebView) owner;
			if (!((WebViewBinder) popup.webChromeProvider.getValue()).goBackIfPossible()) {
				popup.dismiss();
			}
		} else {
			SplashActivity activity = (SplashActivity) owner;
			if (!((WebViewBinder) activity.webClientLazy.getValue()).goBackIfPossible()) {
				activity.finish();
			}
		}
	}

	/** Closes the screen at once. */
	@Keep
	public void close() {
		if (kind == 11) {
			((PopupWebView) owner).dismiss();
		} else {
			((SplashActivity) owner).finish();
		}
	}
}
