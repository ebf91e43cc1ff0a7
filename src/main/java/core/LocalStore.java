package core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's image loader: fetches a notification image (large icon, big picture) over HTTP(S).
 * Callers run on a broadcast receiver or worker thread.
 */
public final class LocalStore {

	private static final String TAG = "LocalStore";

	private static final int TIMEOUT_MS = 10_000;

	public LocalStore() {
	}

	/** The decoded image at url, or null for an empty url, an error answer or an undecodable body. */
	public Bitmap loadBitmap(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setInstanceFollowRedirects(true);
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				Log.w(TAG, "Image " + url + " answered HTTP " + code);
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			Log.w(TAG, "Image " + url + " could not be loaded", e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
