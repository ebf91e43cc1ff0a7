// Stand-in for androidx.webkit's support_lib_boundary WebViewProviderFactoryBoundaryInterface (the part
// used): the WebView APK glue's factory of per-WebView providers, and the features it supports.
package org.chromium.support_lib_boundary;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderFactoryBoundaryInterface {
	InvocationHandler createWebView(WebView webview);

	String[] getSupportedFeatures();
}
