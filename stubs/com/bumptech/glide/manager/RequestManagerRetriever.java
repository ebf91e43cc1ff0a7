// Stand-in for Glide com.bumptech.glide.manager.RequestManagerRetriever: hands out the RequestManager for a
// context. Loads are not tied to an activity's lifecycle here, so every caller gets the application's manager.
package com.bumptech.glide.manager;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class RequestManagerRetriever {

	private final Glide glide;
	private RequestManager applicationManager;

	public RequestManagerRetriever(Glide glide) {
		this.glide = glide;
	}

	public synchronized RequestManager get(Context context) {
		if (applicationManager == null) {
			final Context app = context.getApplicationContext();
			applicationManager = new RequestManager(glide, app != null ? app : context);
		}
		return applicationManager;
	}

	public RequestManager get(Activity activity) {
		return get((Context) activity);
	}
}
