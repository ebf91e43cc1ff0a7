// Stand-in for androidx.core IconCompat, bitmap kind only: keeps the bitmap and turns it into a framework Icon.
package androidx.core.graphics.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public class IconCompat {
	private final Bitmap bitmap;

	private IconCompat(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static IconCompat createWithBitmap(Bitmap bits) {
		if (bits == null) {
			throw new IllegalArgumentException("Bitmap must not be null.");
		}
		return new IconCompat(bits);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Icon toIcon(Context context) {
		return Icon.createWithBitmap(bitmap);
	}
}
