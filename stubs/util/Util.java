// Stand-in for Glide com.bumptech.glide.util.Util: assertMainThread() fails off the main thread.
package util;

import android.os.Looper;

public final class Util {

	private Util() {
	}

	public static void assertMainThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalArgumentException("You must call this method on the main thread");
		}
	}
}
