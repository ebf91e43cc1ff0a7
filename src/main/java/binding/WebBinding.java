package binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of R.layout.popup_webview: the popup's title bar (title and close button) over its WebView.
 */
public final class WebBinding {

	public final LinearLayout root;
	public final View close;
	public final TextView titleView;
	public final ConstraintLayout titleBar;
	public final WebView webView;
	/** Which layout the binding was made for (5: popup_webview). */
	public final int kind;

	public WebBinding(LinearLayout root, View close, TextView titleView, ConstraintLayout titleBar, WebView webView, int kind) {
		this.root = root;
		this.close = close;
		this.titleView = titleView;
		this.titleBar = titleBar;
		this.webView = webView;
		this.kind = kind;
	}
}
