// Stand-in for Glide com.bumptech.glide.request.target.ImageViewTargetFactory: the maker of image-view targets.
// SplashActivity picks the target itself (target.ImageTarget kind 0 for a Bitmap transcode class, kind 1 for a
// Drawable) and only checks that GlideContext holds one, so it has no members.
package com.bumptech.glide.request.target;

public final class ImageViewTargetFactory {
}
