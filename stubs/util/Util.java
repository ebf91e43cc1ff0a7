// Stand-in for Glide com.bumptech.glide.util.Util, under the name SplashActivity's inlined into(ImageView) calls:
// a() is assertMainThread().
package util;

import android.os.Looper;

public final class Util {

	private Util() {
	}

	public static void a() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalArgumentException("You must call this method on the main thread");
		}
	}
}
