package compat;

import android.app.Notification;

/**
 * An expanded notification style that NotificationBuilder applies to the framework builder.
 */
public abstract class NotificationStyle {

	public abstract void apply(Notification.Builder builder);
}
