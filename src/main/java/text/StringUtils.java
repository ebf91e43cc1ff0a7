package text;

import android.os.Bundle;

/**
 * Text helpers for logs.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/** "{key=value, ...}" of a bundle, "null" for none. */
	public static String bundleToString(Bundle bundle) {
		if (bundle == null) {
			return "null";
		}
		final StringBuilder sb = new StringBuilder("{");
		for (String key : bundle.keySet()) {
			if (sb.length() > 1) {
				sb.append(", ");
			}
			sb.append(key).append('=').append(bundle.get(key));
		}
		return sb.append('}').toString();
	}

	/** Lower-case two-digit hex of each byte, joined by separator. */
	public static String toHex(byte[] bytes, String separator) {
		final StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(String.format("%02x", bytes[i] & 0xff));
		}
		return sb.toString();
	}
}
