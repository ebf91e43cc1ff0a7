package notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import co.kr.syletix.ekcmapp.R;

import com.google.firebase.messaging.FirebaseMessagingService;

import compat.NotificationBuilder;

/**
 * The app's push service base: the notification channel and showing a built notification.
 */
public abstract class BaseMessagingService extends FirebaseMessagingService {

	public static final String CHANNEL_ID = "ekcm_push";

	public String getChannelId() {
		return CHANNEL_ID;
	}

	public String getChannelName() {
		return getString(R.string.push_channel_name);
	}

	public void showNotification(NotificationBuilder builder, NotificationManagerCompat helper) {
		show(this, builder, helper);
	}

	/** Posts the notification under a fresh id. */
	public static void show(Context context, NotificationBuilder builder, NotificationManagerCompat helper) {
		helper.notify((int) System.currentTimeMillis(), builder.build());
	}
}
