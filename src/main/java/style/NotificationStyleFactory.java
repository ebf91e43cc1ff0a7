package style;

import android.os.Bundle;

import compat.BigPictureStyle;

/**
 * Fills the expanded styles from the push data ("b_title", "b_body").
 */
public final class NotificationStyleFactory {

	public static final String TAG = "NotificationStyleFactory";

	private NotificationStyleFactory() {
	}

	/** Title and summary of a big-picture notification, like the big-text branch sets its title and text. */
	public static void applyStyleExtras(BigPictureStyle style, Bundle data) {
		if (data == null) {
			return;
		}
		if (data.containsKey("b_title")) {
			style.setBigContentTitle(data.getString("b_title"));
		}
		if (data.containsKey("b_body")) {
			style.setSummaryText(data.getString("b_body"));
		}
	}
}
