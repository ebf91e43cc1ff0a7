// Stand-in for Glide com.bumptech.glide.request.BaseRequestOptions, with the shrunk members SplashActivity's
// inlined into(ImageView) reads: the set-option bits (c, tested with f(fields, flag)), isTransformationAllowed (p),
// optionalTransform (g) and scaleOnlyTransform (k); apply (w) as EkcmMessagingService calls it.
package request;

import bitmap.BitmapTransformation;
import bitmap.DownsampleStrategy;

public abstract class BaseRequestOptions implements Cloneable {

	public static final int TRANSFORMATION = 1 << 11;
	public static final int RESOURCE_CLASS = 1 << 12;
	public static final int TRANSFORMATION_ALLOWED = 1 << 16;
	public static final int TRANSFORMATION_REQUIRED = 1 << 17;

	/** fields: the bits of the options set so far. */
	public int c;
	/** isTransformationAllowed. */
	public boolean p = true;

	private DownsampleStrategy downsampleStrategy = DownsampleStrategy.c;
	private BitmapTransformation transformation;
	private Class<?> resourceClass = Object.class;

	/** isSet(fields, flag). */
	public static boolean f(int fields, int flag) {
		return (fields & flag) != 0;
	}

	/** optionalTransform(strategy, transformation): downsample with the strategy, then transform. */
	public BaseRequestOptions g(DownsampleStrategy strategy, BitmapTransformation transformation) {
		this.downsampleStrategy = strategy;
		this.transformation = transformation;
		this.c |= TRANSFORMATION | TRANSFORMATION_ALLOWED;
		this.p = true;
		return this;
	}

	/** scaleOnlyTransform(strategy, transformation, isTransformationRequired). */
	public BaseRequestOptions k(DownsampleStrategy strategy, BitmapTransformation transformation, boolean required) {
		g(strategy, transformation);
		if (required) {
			this.c |= TRANSFORMATION_REQUIRED;
		}
		return this;
	}

	/** decode(resourceClass): what the source is decoded into (here always a Bitmap, the one decoder there is). */
	public BaseRequestOptions decode(Class<?> resourceClass) {
		this.resourceClass = resourceClass;
		this.c |= RESOURCE_CLASS;
		return this;
	}

	/** apply(other): takes over the options set in other. */
	public BaseRequestOptions w(BaseRequestOptions other) {
		if (f(other.c, TRANSFORMATION)) {
			downsampleStrategy = other.downsampleStrategy;
			transformation = other.transformation;
		}
		if (f(other.c, TRANSFORMATION_ALLOWED)) {
			p = other.p;
		}
		if (f(other.c, RESOURCE_CLASS)) {
			resourceClass = other.resourceClass;
		}
		c |= other.c;
		return this;
	}

	public DownsampleStrategy getDownsampleStrategy() {
		return downsampleStrategy;
	}

	public BitmapTransformation getTransformation() {
		return transformation;
	}

	@Override
	public BaseRequestOptions clone() {
		try {
			return (BaseRequestOptions) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
