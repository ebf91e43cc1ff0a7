package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The SDK's default notification channel ("default_notification_channel", API 26+).
 */
public final class NotificationChannelHelper {

	public static final String DEFAULT_CHANNEL_ID = "default_notification_channel";

	private NotificationChannelHelper() {
	}

	/** The registered default channel, or null when it was not created yet. */
	public static NotificationChannel getDefaultChannel(NotificationManager manager) {
		return manager.getNotificationChannel(DEFAULT_CHANNEL_ID);
	}

	/** Nothing to prepare: the channel's name, importance and description come from the settings. */
	public static void prepareDefaults() {
	}

	public static NotificationChannel createChannel(String name, int importance) {
		return new NotificationChannel(DEFAULT_CHANNEL_ID, name, importance);
	}
}
