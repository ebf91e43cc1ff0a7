// Stand-in for Glide com.bumptech.glide.GlideContext: the application context Glide loads with, and (field c)
// the image-view target factory, whose work SplashActivity inlines.
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import com.bumptech.glide.request.target.ImageViewTargetFactory;

public class GlideContext extends ContextWrapper {

	/** imageViewTargetFactory. */
	public final ImageViewTargetFactory c = new ImageViewTargetFactory();

	GlideContext(Context base) {
		super(base);
	}
}
