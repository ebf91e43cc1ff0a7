// Stand-in for androidx.webkit's support_lib_boundary WebMessageListenerBoundaryInterface: what the WebView
// APK glue calls on the app's message listener (message and reply proxy as InvocationHandlers).
package org.chromium.support_lib_boundary;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

public interface WebMessageListenerBoundaryInterface extends FeatureFlagHolderBoundaryInterface {
	void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy);
}
