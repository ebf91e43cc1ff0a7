// Stand-in for Glide com.bumptech.glide.RequestManager: starts request builders for one context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestOptions;

public class RequestManager {

	/** DECODE_TYPE_BITMAP: the options asBitmap() applies (EkcmMessagingService inlines asBitmap()). */
	public static final RequestOptions m = RequestOptions.decodeTypeOf(Bitmap.class);

	/** glide. */
	public final Glide c;
	/** context. */
	public final Context d;

	public RequestManager(Glide glide, Context context) {
		this.c = glide;
		this.d = context;
	}
}
