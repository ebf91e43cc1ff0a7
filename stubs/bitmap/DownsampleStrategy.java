// Stand-in for Glide com.bumptech.glide.load.resource.bitmap.DownsampleStrategy: how far an image may be scaled
// down while it is decoded for a target size (CENTER_OUTSIDE by default).
package bitmap;

public final class DownsampleStrategy {

	public static final DownsampleStrategy FIT_CENTER = new DownsampleStrategy(0);
	public static final DownsampleStrategy CENTER_INSIDE = new DownsampleStrategy(1);
	public static final DownsampleStrategy CENTER_OUTSIDE = new DownsampleStrategy(2);

	private final int kind;

	private DownsampleStrategy(int kind) {
		this.kind = kind;
	}

	/** The scale from the source size to the decoded size (below 1: smaller). */
	public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
		final float widthPercent = (float) requestedWidth / sourceWidth;
		final float heightPercent = (float) requestedHeight / sourceHeight;
		switch (kind) {
			case 0:
				return Math.min(widthPercent, heightPercent);
			case 1:
				return Math.min(1f, Math.min(widthPercent, heightPercent));
			default:
				return Math.max(widthPercent, heightPercent);
		}
	}
}
