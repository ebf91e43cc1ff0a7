// Stand-in for Glide com.bumptech.glide.load.resource.bitmap.FitCenter: scales the image, aspect kept, to fit
// inside the target size.
package bitmap;

import android.graphics.Bitmap;

public class FitCenter extends BitmapTransformation {

	@Override
	public Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
		return fitCenter(toTransform, outWidth, outHeight);
	}
}
