// Stand-in for Glide com.bumptech.glide.load.resource.bitmap.CenterCrop: scales the image, aspect kept, to cover the
// target size and crops the middle of it to exactly that size.
package bitmap;

import android.graphics.Bitmap;

public class CenterCrop extends BitmapTransformation {

	@Override
	public Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
		if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
			return toTransform;
		}
		final float scale = Math.max((float) outWidth / toTransform.getWidth(),
				(float) outHeight / toTransform.getHeight());
		final int width = Math.max(outWidth, Math.round(scale * toTransform.getWidth()));
		final int height = Math.max(outHeight, Math.round(scale * toTransform.getHeight()));
		final Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
		return Bitmap.createBitmap(scaled, (width - outWidth) / 2, (height - outHeight) / 2, outWidth, outHeight);
	}
}
