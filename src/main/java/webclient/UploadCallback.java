package webclient;

import android.webkit.WebView;

/**
 * What a screen decides for its WebViewClient: which URLs it handles itself and what a failed page load shows.
 */
public abstract class UploadCallback {

	public UploadCallback() {
	}

	/** True when the app has handled url and the WebView must not load it. */
	public boolean shouldOverrideUrl(String url) {
		return false;
	}

	/** True when a main-frame load failing with this WebViewClient.ERROR_* code gets an error page. */
	public boolean handlesErrorCode(int code) {
		return false;
	}

	/** Shows or reports the error page for a failed load. */
	public void onLoadError(WebView view, String errMsg) {
	}
}
