// Stand-in for Glide com.bumptech.glide.request.RequestOptions: a set of load options made on its own.
package com.bumptech.glide.request;

import request.BaseRequestOptions;

public class RequestOptions extends BaseRequestOptions {

	public static RequestOptions decodeTypeOf(Class<?> resourceClass) {
		final RequestOptions options = new RequestOptions();
		options.decode(resourceClass);
		return options;
	}
}
