package cookies;

import android.webkit.CookieManager;

/**
 * Reads the WebView's cookies.
 */
public final class CookieUtils {

	private CookieUtils() {
	}

	/** The Cookie header the WebView would send to url ("a=1; b=2"), or null. */
	public static String getCookie(String url) {
		return CookieManager.getInstance().getCookie(url);
	}

	/** The value of the cookie called name in a Cookie header, or null when it is absent. */
	public static String findValue(String cookies, String name) {
		if (cookies == null || name == null) {
			return null;
		}
		for (String part : cookies.split(";")) {
			String pair = part.trim();
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return null;
	}
}
