// Stand-in for Glide com.bumptech.glide.GlideContext: the application context Glide loads with, and the image-view
// target factory.
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import com.bumptech.glide.request.target.ImageViewTargetFactory;

public class GlideContext extends ContextWrapper {

	public final ImageViewTargetFactory imageViewTargetFactory = new ImageViewTargetFactory();

	GlideContext(Context base) {
		super(base);
	}
}
