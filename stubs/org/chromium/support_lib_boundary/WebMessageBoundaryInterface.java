// Stand-in for androidx.webkit's support_lib_boundary WebMessageBoundaryInterface (the part used): a posted
// message's string data.
package org.chromium.support_lib_boundary;

public interface WebMessageBoundaryInterface extends FeatureFlagHolderBoundaryInterface {
	String getData();
}
