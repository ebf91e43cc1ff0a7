package app.messaging;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The SDK's HTTP sender: POSTs a JSON payload to the SDK server. It runs on the SDK executor, so
 * the call is synchronous; failures are logged and never thrown.
 */
public final class ErrorHandler {

	public static final String TAG = "ErrorHandler";

	private static final int TIMEOUT_MS = 10_000;

	public ErrorHandler() {
	}

	/**
	 * POSTs payload as JSON to url. Returns the answer body on a 2xx answer, else null.
	 */
	public String send(JSONObject payload, String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setRequestProperty("Accept", "application/json");
			byte[] body = payload.toString().getBytes(StandardCharsets.UTF_8);
			connection.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
			int code = connection.getResponseCode();
			boolean ok = code >= 200 && code < 300;
			String answer = read(ok ? connection.getInputStream() : connection.getErrorStream());
			if (!ok) {
				Log.w(TAG, "POST " + url + " failed with HTTP " + code + ": " + answer);
				return null;
			}
			return answer;
		} catch (Exception e) {
			Log.w(TAG, "POST " + url + " failed", e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws java.io.IOException {
		if (in == null) {
			return "";
		}
		try (InputStream stream = in) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = stream.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
