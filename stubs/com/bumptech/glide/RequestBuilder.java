// Stand-in for Glide com.bumptech.glide.RequestBuilder: collects a load (model, listener, options) and starts it
// into a target.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.Target;

import request.BaseRequestOptions;

public class RequestBuilder<TranscodeType> extends BaseRequestOptions {

	public final GlideContext glideContext;
	/** What the target receives (Bitmap or a Drawable). */
	public final Class<TranscodeType> transcodeClass;

	private final Glide glide;
	private Object model;
	private boolean isModelSet;
	private RequestListener<TranscodeType> requestListener;

	public RequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
			Context context) {
		this.glide = glide;
		this.transcodeClass = transcodeClass;
		this.glideContext = glide.glideContext;
	}

	/** The URL to load (a String, Uri or URL). */
	public RequestBuilder<TranscodeType> load(Object model) {
		this.model = model;
		this.isModelSet = true;
		return this;
	}

	/** The one listener told of the outcome before the target. */
	public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
		this.requestListener = listener;
		return this;
	}

	@Override
	public RequestBuilder<TranscodeType> apply(BaseRequestOptions options) {
		super.apply(options);
		return this;
	}

	/** Fetches the model on Glide's worker threads and delivers it on the main looper. */
	public <Y extends Target<TranscodeType>> Y into(Y target, BaseRequestOptions options) {
		if (target == null) {
			throw new NullPointerException("Argument must not be null");
		}
		if (!isModelSet) {
			throw new IllegalArgumentException("You must call #load() before calling #into()");
		}
		new SingleRequest<>(glideContext, model, transcodeClass, options.clone(), requestListener, target, glide.sourceExecutor,
				glide.mainHandler).begin();
		return target;
	}

	@Override
	@SuppressWarnings("unchecked")
	public RequestBuilder<TranscodeType> clone() {
		return (RequestBuilder<TranscodeType>) super.clone();
	}
}
