package notification;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import co.kr.syletix.ekcmapp.R;

import com.google.firebase.messaging.FirebaseMessagingService;

import compat.NotificationBuilder;

import logging.LogHolder;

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

	/** Posts the notification under a fresh id, unless the user has not allowed notifications (API 33+). */
	public static void show(Context context, NotificationBuilder builder, NotificationManagerCompat helper) {
		if (Build.VERSION.SDK_INT >= 33
				&& context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			LogHolder.logger.warn("notification not shown: POST_NOTIFICATIONS not granted");
			return;
		}
		helper.notify((int) System.currentTimeMillis(), builder.build());
	}
}
