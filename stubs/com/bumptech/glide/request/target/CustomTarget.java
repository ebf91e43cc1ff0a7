// Stand-in for Glide com.bumptech.glide.request.target.CustomTarget: a target with a fixed size (or the resource's
// own size) whose subclass takes the resource.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<T> implements Target<T> {

	private final int width;
	private final int height;

	public CustomTarget() {
		this(SIZE_ORIGINAL, SIZE_ORIGINAL);
	}

	public CustomTarget(int width, int height) {
		if (!((width > 0 || width == SIZE_ORIGINAL) && (height > 0 || height == SIZE_ORIGINAL))) {
			throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
					+ " width: " + width + " and height: " + height);
		}
		this.width = width;
		this.height = height;
	}

	@Override
	public void onLoadFailed(Drawable errorDrawable) {
	}

	@Override
	public final void getSize(SizeReadyCallback cb) {
		cb.onSizeReady(width, height);
	}
}
