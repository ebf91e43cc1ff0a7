// Stand-in for Glide com.bumptech.glide.RequestManager: starts request builders for one context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestOptions;

public class RequestManager {

	/** The options asBitmap() applies. */
	public static final RequestOptions DECODE_TYPE_BITMAP = RequestOptions.decodeTypeOf(Bitmap.class);

	public final Glide glide;
	public final Context context;

	public RequestManager(Glide glide, Context context) {
		this.glide = glide;
		this.context = context;
	}
}
