// Stand-in for Glide com.bumptech.glide.request.SingleRequest (with the Engine's fetch and decode folded in): asks
// the target for its size, fetches the model's bytes with HttpURLConnection on a worker thread, decodes them with
// BitmapFactory (downsampled and transformed for the target's size when it is known) and, on the main looper, hands
// the result to the listener and then the target, or reports the failure (onLoadFailed).
package com.bumptech.glide.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executor;

import bitmap.BitmapTransformation;
import request.BaseRequestOptions;

public final class SingleRequest<R> implements SizeReadyCallback {

	private static final int TIMEOUT_MS = 2500;
	private static final Transition<Object> NO_TRANSITION = new Transition<Object>() {
	};

	private final Context context;
	private final Object model;
	private final Class<R> transcodeClass;
	private final BaseRequestOptions options;
	private final RequestListener<R> listener;
	private final Target<R> target;
	private final Executor sourceExecutor;
	private final Handler mainHandler;

	public SingleRequest(Context context, Object model, Class<R> transcodeClass, BaseRequestOptions options,
			RequestListener<R> listener, Target<R> target, Executor sourceExecutor, Handler mainHandler) {
		this.context = context;
		this.model = model;
		this.transcodeClass = transcodeClass;
		this.options = options;
		this.listener = listener;
		this.target = target;
		this.sourceExecutor = sourceExecutor;
		this.mainHandler = mainHandler;
	}

	public void begin() {
		if (model == null) {
			final GlideException e = new GlideException("Received null model", null);
			mainHandler.post(() -> onLoadFailed(e));
			return;
		}
		target.getSize(this);
	}

	@Override
	public void onSizeReady(final int width, final int height) {
		sourceExecutor.execute(() -> {
			try {
				final R resource = transcode(decode(fetch(), width, height));
				mainHandler.post(() -> onResourceReady(resource));
			} catch (GlideException e) {
				mainHandler.post(() -> onLoadFailed(e));
			} catch (IOException | RuntimeException | OutOfMemoryError e) {
				final GlideException failure = new GlideException("Failed to load resource", e);
				mainHandler.post(() -> onLoadFailed(failure));
			}
		});
	}

	private byte[] fetch() throws IOException, GlideException {
		final URLConnection connection = new URL(model.toString()).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		try {
			if (connection instanceof HttpURLConnection) {
				final int code = ((HttpURLConnection) connection).getResponseCode();
				if (code / 100 != 2) {
					throw new GlideException("Http request failed, status code: " + code, null);
				}
			}
			try (InputStream in = connection.getInputStream()) {
				final ByteArrayOutputStream out = new ByteArrayOutputStream();
				final byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			}
		} finally {
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}

	private Bitmap decode(byte[] data, int width, int height) throws GlideException {
		final boolean sized = width > 0 && height > 0;
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			throw new GlideException("Failed to decode the image of " + model, null);
		}
		if (sized) {
			final float factor = options.getDownsampleStrategy()
					.getScaleFactor(opts.outWidth, opts.outHeight, width, height);
			if (factor > 0 && factor < 1) {
				opts.inSampleSize = Math.max(1, Integer.highestOneBit((int) (1 / factor)));
			}
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		if (bitmap == null) {
			throw new GlideException("Failed to decode the image of " + model, null);
		}
		final BitmapTransformation transformation = options.getTransformation();
		// Unlike Glide, which transforms a SIZE_ORIGINAL load at the bitmap's own size, this stub
		// skips the transformation when either side is not positive.
		if (sized && transformation != null) {
			bitmap = transformation.transform(bitmap, width, height);
		}
		return bitmap;
	}

	private R transcode(Bitmap bitmap) throws GlideException {
		if (transcodeClass.isAssignableFrom(Bitmap.class)) {
			return transcodeClass.cast(bitmap);
		}
		if (transcodeClass.isAssignableFrom(BitmapDrawable.class)) {
			return transcodeClass.cast(new BitmapDrawable(context.getResources(), bitmap));
		}
		throw new GlideException("Unhandled transcode class: " + transcodeClass, null);
	}

	private void onResourceReady(R resource) {
		// Every success is reported as REMOTE and as a first resource, since this stub has no
		// memory or disk cache, unlike Glide.
		if (listener == null || !listener.onResourceReady(resource, model, target, DataSource.REMOTE, true)) {
			target.onResourceReady(resource, NO_TRANSITION);
		}
	}

	private void onLoadFailed(GlideException e) {
		if (listener == null || !listener.onLoadFailed(e, model, target, true)) {
			// The target always gets a null drawable, where Glide would pass the error or fallback
			// drawable set in the request options.
			target.onLoadFailed(null);
		}
	}
}
