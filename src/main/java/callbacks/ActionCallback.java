package callbacks;

import androidx.activity.OnBackPressedCallback;

import app.serverswitch.SplashActivity;
import app.webview.PopupWebView;
import app.webview.WebViewBinder;

/**
 * Back handling: the WebView steps back in its history while it can; otherwise kind 2 dismisses the popup
 * (owner a PopupWebView) and kind 1 finishes the activity (owner a SplashActivity).
 */
public final class ActionCallback extends OnBackPressedCallback {

	public final int kind;
	public final Object owner;

	public ActionCallback(int kind, Object owner) {
		super(true);
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public void handleOnBackPressed() {
		if (kind == 2) {
			PopupWebView popup = (PopupWebView) owner;
			if (!((WebViewBinder) popup.webChromeProvider.getValue()).goBackIfPossible()) {
				popup.dismiss();
			}
		} else {
			SplashActivity activity = (SplashActivity) owner;
			if (!((WebViewBinder) activity.binderLazy.getValue()).goBackIfPossible()) {
				activity.finish();
			}
		}
	}
}
