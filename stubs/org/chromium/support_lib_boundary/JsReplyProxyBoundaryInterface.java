// Stand-in for androidx.webkit's support_lib_boundary JsReplyProxyBoundaryInterface: posts a reply back to
// the page's injected JS object.
package org.chromium.support_lib_boundary;

public interface JsReplyProxyBoundaryInterface {
	void postMessage(String message);
}
