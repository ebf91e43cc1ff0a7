// Stand-in for Glide com.bumptech.glide.load.resource.bitmap.BitmapTransformation: changes a decoded bitmap to fit
// the size it is shown at.
package bitmap;

import android.graphics.Bitmap;

public abstract class BitmapTransformation {

	public abstract Bitmap transform(Bitmap toTransform, int outWidth, int outHeight);

	/** TransformationUtils.fitCenter: scaled, aspect kept, to lie inside outWidth x outHeight. */
	static Bitmap fitCenter(Bitmap in, int outWidth, int outHeight) {
		if (in.getWidth() == outWidth && in.getHeight() == outHeight) {
			return in;
		}
		final float scale = Math.min((float) outWidth / in.getWidth(), (float) outHeight / in.getHeight());
		final int width = Math.max(1, Math.round(scale * in.getWidth()));
		final int height = Math.max(1, Math.round(scale * in.getHeight()));
		if (width == in.getWidth() && height == in.getHeight()) {
			return in;
		}
		return Bitmap.createScaledBitmap(in, width, height, true);
	}
}
