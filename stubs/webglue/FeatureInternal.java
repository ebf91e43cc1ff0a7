// Stand-in for androidx.webkit's WebViewFeatureInternal, the features the tree checks: each is supported
// when the WebView APK's glue lists it.
package webglue;

public enum FeatureInternal {
	WEB_MESSAGE_LISTENER("WEB_MESSAGE_LISTENER");

	public final String publicFeatureValue;

	FeatureInternal(String publicFeatureValue) {
		this.publicFeatureValue = publicFeatureValue;
	}

	public boolean isSupportedByWebView() {
		return GlueCommunicator.FACTORY.getWebViewFeatures().contains(publicFeatureValue);
	}

	public boolean isSupported() {
		return isSupportedByWebView();
	}

	public static FeatureInternal forName(String feature) {
		for (FeatureInternal internal : values()) {
			if (internal.publicFeatureValue.equals(feature)) {
				return internal;
			}
		}
		return null;
	}
}
