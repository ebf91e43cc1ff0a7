// Stand-in for the maker's hybrid-app helper library (kr.ds), which can't be had: its BaseWebView, the main screen's
// WebView.
package kr.ds.helper.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The main screen's WebView (activity_main's @id/webView).
 */
public class BaseWebView extends WebView {

	public BaseWebView(Context context) {
		super(context);
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
