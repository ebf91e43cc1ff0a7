// Stand-in for androidx.core NotificationManagerCompat: posts through the framework NotificationManager.
// EkcmMessagingService constructs it directly, so the constructor is public.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
	private final NotificationManager notificationManager;

	public NotificationManagerCompat(Context context) {
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotificationManagerCompat from(Context context) {
		return new NotificationManagerCompat(context);
	}

	public void notify(int id, Notification notification) {
		notify(null, id, notification);
	}

	public void notify(String tag, int id, Notification notification) {
		notificationManager.notify(tag, id, notification);
	}
}
