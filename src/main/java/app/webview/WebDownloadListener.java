/*
 * Receives WebView download requests and only writes the URL, user agent, MIME type, content
 * disposition and length to the debug log. No file is fetched or saved, and the config and WebView
 * passed to the constructor are only kept in fields.
 */
package app.webview;

import android.webkit.DownloadListener;
import android.webkit.WebView;

import logging.LogHolder;

import app.screens.NoOpFunction;

public final class WebDownloadListener implements DownloadListener {

	public final NoOpFunction config;

	public final WebView webView;


	public WebDownloadListener(final NoOpFunction config, final WebView webView) {
		super();
		this.config = config;
		this.webView = webView;
	}


	@Override
	public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
		LogHolder.logger.debug("onDownloadStart url=" + url + ", userAgent=" + userAgent + ", mimetype=" + mimetype + ", contentDisposition=" + contentDisposition + ", contentLength=" + contentLength);
	}
}
