// Stand-in for Lottie com.airbnb.lottie.LottieAnimationView: setAnimationFromUrl fetches the composition JSON with
// HttpURLConnection on a worker thread; on the main looper it then plays it (the animator's listeners hear start,
// then end) or, when the fetch or the JSON fails, hands the error to the failure listener. Nothing is drawn.
package com.airbnb.lottie;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LottieAnimationView extends ImageView {

	private static final String TAG = "LottieAnimationView";
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
		final Thread thread = new Thread(runnable, "lottie-load");
		thread.setDaemon(true);
		return thread;
	});

	public final LottieDrawable lottieDrawable = new LottieDrawable();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LottieListener<Throwable> failureListener;

	public LottieAnimationView(Context context) {
		super(context);
	}

	public LottieAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setFailureListener(LottieListener<Throwable> listener) {
		this.failureListener = listener;
	}

	public void setAnimationFromUrl(final String url) {
		EXECUTOR.execute(() -> {
			try {
				// The parsed JSON is thrown away: unlike Lottie, no composition is set or drawn,
				// and success starts playback with no autoPlay setting or playAnimation call.
				new JSONObject(fetch(url));
				mainHandler.post(lottieDrawable.animator::playAnimation);
			} catch (IOException | JSONException | RuntimeException e) {
				mainHandler.post(() -> onFailure(new IllegalStateException("Unable to load composition from " + url, e)));
			}
		});
	}

	private void onFailure(Throwable error) {
		if (failureListener != null) {
			failureListener.onResult(error);
		} else {
			Log.w(TAG, "Unable to load composition", error);
		}
	}

	/**
	 * Unlike Lottie, which caches compositions by URL, every call downloads the file again.
	 */
	private static String fetch(String url) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			final int code = connection.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("Unable to fetch " + url + ". Failed with " + code);
			}
			try (InputStream in = connection.getInputStream()) {
				final ByteArrayOutputStream out = new ByteArrayOutputStream();
				final byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				return new String(out.toByteArray(), StandardCharsets.UTF_8);
			}
		} finally {
			connection.disconnect();
		}
	}
}
