// Stand-in for androidx.webkit's support_lib_boundary WebViewProviderBoundaryInterface (the part used): the
// WebView APK glue's per-WebView provider; addWebMessageListener injects a JS object that posts messages
// to the listener (an InvocationHandler over a WebMessageListenerBoundaryInterface).
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderBoundaryInterface {
	void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, InvocationHandler listener);

	void removeWebMessageListener(String jsObjectName);
}
