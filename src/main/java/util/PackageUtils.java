package util;

import android.content.Context;

/**
 * Package look-ups of the SDK.
 */
public final class PackageUtils {

	private PackageUtils() {
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
