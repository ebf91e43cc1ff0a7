// Stand-in for Glide com.bumptech.glide.request.BaseRequestOptions: the options of a load (how the image is
// downsampled and transformed, what it is decoded into) and the bits saying which of them are set.
package request;

import bitmap.BitmapTransformation;
import bitmap.DownsampleStrategy;

public abstract class BaseRequestOptions implements Cloneable {

	public static final int TRANSFORMATION = 1 << 11;
	public static final int RESOURCE_CLASS = 1 << 12;
	public static final int TRANSFORMATION_ALLOWED = 1 << 16;
	public static final int TRANSFORMATION_REQUIRED = 1 << 17;

	/** The bits of the options set so far. */
	public int fields;
	public boolean isTransformationAllowed = true;

	private DownsampleStrategy downsampleStrategy = DownsampleStrategy.CENTER_OUTSIDE;
	private BitmapTransformation transformation;
	private Class<?> resourceClass = Object.class;

	public static boolean isSet(int fields, int flag) {
		return (fields & flag) != 0;
	}

	/** Downsample with the strategy, then transform. */
	public BaseRequestOptions optionalTransform(DownsampleStrategy strategy, BitmapTransformation transformation) {
		this.downsampleStrategy = strategy;
		this.transformation = transformation;
		this.fields |= TRANSFORMATION | TRANSFORMATION_ALLOWED;
		this.isTransformationAllowed = true;
		return this;
	}

	public BaseRequestOptions scaleOnlyTransform(DownsampleStrategy strategy, BitmapTransformation transformation,
			boolean isTransformationRequired) {
		optionalTransform(strategy, transformation);
		if (isTransformationRequired) {
			this.fields |= TRANSFORMATION_REQUIRED;
		}
		return this;
	}

	/** What the source is decoded into (here always a Bitmap, the one decoder there is). */
	public BaseRequestOptions decode(Class<?> resourceClass) {
		this.resourceClass = resourceClass;
		this.fields |= RESOURCE_CLASS;
		return this;
	}

	/** Takes over the options set in other. */
	public BaseRequestOptions apply(BaseRequestOptions other) {
		if (isSet(other.fields, TRANSFORMATION)) {
			downsampleStrategy = other.downsampleStrategy;
			transformation = other.transformation;
		}
		if (isSet(other.fields, TRANSFORMATION_ALLOWED)) {
			isTransformationAllowed = other.isTransformationAllowed;
		}
		if (isSet(other.fields, RESOURCE_CLASS)) {
			resourceClass = other.resourceClass;
		}
		fields |= other.fields;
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
