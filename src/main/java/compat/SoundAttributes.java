package compat;

import android.media.AudioAttributes;

/**
 * Steps of building the AudioAttributes of a notification sound.
 */
public final class SoundAttributes {

	private SoundAttributes() {
	}

	public static AudioAttributes.Builder newBuilder() {
		return new AudioAttributes.Builder();
	}

	/** usage is an AudioAttributes.USAGE_* value (5 = USAGE_NOTIFICATION). */
	public static AudioAttributes.Builder setUsage(AudioAttributes.Builder builder, int usage) {
		return builder.setUsage(usage);
	}

	/** contentType is an AudioAttributes.CONTENT_TYPE_* value (4 = CONTENT_TYPE_SONIFICATION). */
	public static AudioAttributes.Builder setContentType(AudioAttributes.Builder builder, int contentType) {
		return builder.setContentType(contentType);
	}

	public static AudioAttributes build(AudioAttributes.Builder builder) {
		return builder.build();
	}
}
