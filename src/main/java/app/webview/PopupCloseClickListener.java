package app.webview;

import android.view.View;

/**
 * The popup's close button: dismisses the popup.
 */
public final class PopupCloseClickListener implements View.OnClickListener {

	public final PopupWebView popup;

	public PopupCloseClickListener(PopupWebView popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		popup.dismiss();
	}
}
