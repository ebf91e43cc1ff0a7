// Stand-in for Glide com.bumptech.glide.RequestBuilder: collects a load (model, listener, options) and starts it
// into a target. Shrunk members as SplashActivity's inlined into(ImageView) uses them: load = B, listener = A,
// into(target, options) = z, transcodeClass = E, glideContext = F; apply = w as EkcmMessagingService calls it.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.Target;

import request.BaseRequestOptions;

public class RequestBuilder<TranscodeType> extends BaseRequestOptions {

	/** glideContext. */
	public final GlideContext F;
	/** transcodeClass: what the target receives (Bitmap or a Drawable). */
	public final Class<TranscodeType> E;

	private final Glide glide;
	private Object model;
	private boolean isModelSet;
	private RequestListener<TranscodeType> requestListener;

	public RequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
			Context context) {
		this.glide = glide;
		this.E = transcodeClass;
		this.F = glide.glideContext;
	}

	/** load(Object): the URL to load (a String, Uri or URL). */
	public RequestBuilder<TranscodeType> B(Object model) {
		this.model = model;
		this.isModelSet = true;
		return this;
	}

	/** listener(RequestListener): the one listener told of the outcome before the target. */
	public RequestBuilder<TranscodeType> A(RequestListener<TranscodeType> listener) {
		this.requestListener = listener;
		return this;
	}

	/** apply(options). */
	@Override
	public RequestBuilder<TranscodeType> w(BaseRequestOptions options) {
		super.w(options);
		return this;
	}

	/** into(target, options): fetches the model on Glide's worker threads and delivers it on the main looper. */
	public <Y extends Target<TranscodeType>> Y z(Y target, BaseRequestOptions options) {
		if (target == null) {
			throw new NullPointerException("Argument must not be null");
		}
		if (!isModelSet) {
			throw new IllegalArgumentException("You must call #load() before calling #into()");
		}
		new SingleRequest<>(F, model, E, options.clone(), requestListener, target, glide.sourceExecutor,
				glide.mainHandler).begin();
		return target;
	}

	@Override
	@SuppressWarnings("unchecked")
	public RequestBuilder<TranscodeType> clone() {
		return (RequestBuilder<TranscodeType>) super.clone();
	}
}
