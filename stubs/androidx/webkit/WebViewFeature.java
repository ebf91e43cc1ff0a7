// Stand-in for androidx.webkit WebViewFeature, for the feature the tree checks: WEB_MESSAGE_LISTENER is
// supported when the WebView APK's support-library glue lists it (false without the glue, e.g. in tests).
package androidx.webkit;

import webglue.FeatureInternal;

public class WebViewFeature {
	public static final String WEB_MESSAGE_LISTENER = "WEB_MESSAGE_LISTENER";

	private WebViewFeature() {
	}

	public static boolean isFeatureSupported(String feature) {
		FeatureInternal internal = FeatureInternal.forName(feature);
		return internal != null && internal.isSupported();
	}
}
