// Stand-in for Glide com.bumptech.glide.request.target.Target: what a load delivers into (on the main looper).
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public interface Target<R> {

	/** A size meaning "the resource's own size" (no downsampling or transformation). */
	int SIZE_ORIGINAL = Integer.MIN_VALUE;

	void onLoadFailed(Drawable errorDrawable);

	void onResourceReady(R resource, Transition<? super R> transition);

	void onLoadCleared(Drawable placeholder);

	/** Tells the callback the size to load for. */
	void getSize(SizeReadyCallback cb);
}
