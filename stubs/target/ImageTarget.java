// Stand-in for Glide's ImageViewTarget family (com.bumptech.glide.request.target.BitmapImageViewTarget, kind 0,
// and DrawableImageViewTarget, kind 1): shows the loaded Bitmap or Drawable in the ImageView.
package target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class ImageTarget implements Target<Object> {

	private final ImageView view;
	private final int kind;

	public ImageTarget(ImageView view, int kind) {
		this.view = view;
		this.kind = kind;
	}

	@Override
	public void onResourceReady(Object resource, Transition<? super Object> transition) {
		if (kind == 0) {
			view.setImageBitmap((Bitmap) resource);
		} else {
			view.setImageDrawable((Drawable) resource);
		}
	}

	@Override
	public void onLoadFailed(Drawable errorDrawable) {
		view.setImageDrawable(errorDrawable);
	}

	@Override
	public void onLoadCleared(Drawable placeholder) {
		view.setImageDrawable(placeholder);
	}

	/** The view's size without padding once it is laid out; before that the image's own size (Glide would wait). */
	@Override
	public void getSize(SizeReadyCallback cb) {
		final int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		final int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
		if (width > 0 && height > 0) {
			cb.onSizeReady(width, height);
		} else {
			cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
		}
	}
}
