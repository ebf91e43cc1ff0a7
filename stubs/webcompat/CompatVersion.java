// Stand-in for the androidx.webkit internal static WebViewBinder reads (readable name the tree uses): the
// platform API level the support-library feature checks are made against.
package webcompat;

import android.os.Build;

public final class CompatVersion {
	public static final int code = Build.VERSION.SDK_INT;

	private CompatVersion() {
	}
}
