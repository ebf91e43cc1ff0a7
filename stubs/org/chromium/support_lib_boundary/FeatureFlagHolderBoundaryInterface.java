// Stand-in for androidx.webkit's support_lib_boundary FeatureFlagHolderBoundaryInterface: the feature list
// an object passed to the WebView APK's support-library glue declares.
package org.chromium.support_lib_boundary;

public interface FeatureFlagHolderBoundaryInterface {
	String[] getSupportedFeatures();
}
