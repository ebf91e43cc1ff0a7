package compat;

import android.app.Notification;

/**
 * Big-text style: the long body and its title when the notification is expanded.
 */
public class BigTextStyle extends NotificationStyle {

	public CharSequence bigText;
	public CharSequence bigContentTitle;

	public BigTextStyle setBigContentTitle(CharSequence title) {
		this.bigContentTitle = NotificationBuilder.limitCharSequenceLength(title);
		return this;
	}

	@Override
	public void apply(Notification.Builder builder) {
		Notification.BigTextStyle style = new Notification.BigTextStyle().bigText(bigText);
		if (bigContentTitle != null) {
			style.setBigContentTitle(bigContentTitle);
		}
		builder.setStyle(style);
	}
}
