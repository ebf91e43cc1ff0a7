// Stand-in for Glide com.bumptech.glide.load.resource.bitmap.CenterInside: like FitCenter, but an image that
// already fits is left as it is.
package bitmap;

import android.graphics.Bitmap;

public class CenterInside extends BitmapTransformation {

	@Override
	public Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
		if (toTransform.getWidth() <= outWidth && toTransform.getHeight() <= outHeight) {
			return toTransform;
		}
		return fitCenter(toTransform, outWidth, outHeight);
	}
}
