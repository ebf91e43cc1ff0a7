// Stand-in for Glide com.bumptech.glide.request.target.SizeReadyCallback: receives a target's size.
package com.bumptech.glide.request.target;

public interface SizeReadyCallback {
	void onSizeReady(int width, int height);
}
