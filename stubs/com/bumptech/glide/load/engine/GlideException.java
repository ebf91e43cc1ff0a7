// Stand-in for Glide com.bumptech.glide.load.engine.GlideException: why a load failed.
package com.bumptech.glide.load.engine;

public final class GlideException extends Exception {

	private static final long serialVersionUID = 1L;

	public GlideException(String message, Throwable cause) {
		super(message, cause);
	}
}
