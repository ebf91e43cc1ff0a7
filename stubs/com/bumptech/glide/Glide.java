// Stand-in for Glide com.bumptech.glide.Glide: the process-wide loader. It owns the worker threads that fetch and
// decode images and the main-looper handler that delivers them (see RequestBuilder.into).
package com.bumptech.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Glide {

	private static volatile Glide glide;

	public final RequestManagerRetriever requestManagerRetriever;

	final GlideContext glideContext;
	final ExecutorService sourceExecutor;
	final Handler mainHandler = new Handler(Looper.getMainLooper());

	private Glide(Context context) {
		glideContext = new GlideContext(context);
		requestManagerRetriever = new RequestManagerRetriever(this);
		final AtomicInteger count = new AtomicInteger();
		sourceExecutor = Executors.newFixedThreadPool(4, runnable -> {
			final Thread thread = new Thread(runnable, "glide-source-thread-" + count.getAndIncrement());
			thread.setDaemon(true);
			return thread;
		});
	}

	/** The single instance, made on first use. */
	public static Glide get(Context context) {
		if (glide == null) {
			synchronized (Glide.class) {
				if (glide == null) {
					glide = new Glide(context.getApplicationContext() != null ? context.getApplicationContext() : context);
				}
			}
		}
		return glide;
	}
}
