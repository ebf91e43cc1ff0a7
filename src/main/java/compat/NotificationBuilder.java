/*
 * Collects notification settings in public fields and turns them into a framework Notification in
 * build(). It copies the fields onto a Notification.Builder, then turns each NotificationAction
 * into a Notification.Action, and applies the style last. The constructor stamps the notification
 * field's when with the creation time and its stream with STREAM_DEFAULT; build() reads these
 * back.
 */
package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.ArrayList;

import notification.NotificationAction;

/**
 * Notification builder with public fields, built on the framework Notification.Builder. The small
 * icon, ticker, delete intent, defaults, priority and sound are set on the notification field.
 */
public class NotificationBuilder {

	/** Longest title or text kept (like NotificationCompat). */
	public static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

	public final Context context;
	public final String channelId;
	/** Carries icon, tickerText, deleteIntent, defaults, priority, sound and audioAttributes. */
	public final Notification notification = new Notification();
	/**
	 * Each entry becomes one framework action in build(), in list order.
	 */
	public final ArrayList<NotificationAction> actions = new ArrayList<>();

	public CharSequence contentTitle;
	public CharSequence contentText;
	public CharSequence subText;
	public PendingIntent contentIntent;
	public Bitmap largeIcon;
	public NotificationStyle style;
	public int color = Notification.COLOR_DEFAULT;
	/**
	 * Unless changed, a secure lock screen shows the notification with its contents hidden.
	 */
	public int visibility = Notification.VISIBILITY_PRIVATE;
	public int number;
	public String category;
	public boolean autoCancel;

	public NotificationBuilder(Context context, String channelId) {
		this.context = context;
		this.channelId = channelId;
		this.notification.when = System.currentTimeMillis();
		this.notification.audioStreamType = Notification.STREAM_DEFAULT;
	}

	/** Cuts text to MAX_CHARSEQUENCE_LENGTH characters; null stays null. */
	public static CharSequence limitCharSequenceLength(CharSequence text) {
		if (text == null) {
			return null;
		}
		// Example: a 6000-character title becomes its first 5120 characters, while text of 5120
		// characters or fewer is returned unchanged.
		return text.length() > MAX_CHARSEQUENCE_LENGTH ? text.subSequence(0, MAX_CHARSEQUENCE_LENGTH) : text;
	}

	public NotificationBuilder setAutoCancel(boolean autoCancel) {
		this.autoCancel = autoCancel;
		return this;
	}

	public NotificationBuilder setLargeIcon(Bitmap icon) {
		this.largeIcon = icon;
		return this;
	}

	public NotificationBuilder setSubText(CharSequence text) {
		this.subText = limitCharSequenceLength(text);
		return this;
	}

	public NotificationBuilder setStyle(NotificationStyle style) {
		this.style = style;
		return this;
	}

	@SuppressWarnings("deprecation")
	public Notification build() {
		// Channels exist from API 26 (O); before that channelId is not used and the builder is
		// made without one.
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(context, channelId)
				: new Notification.Builder(context);
		builder.setWhen(notification.when)
				.setSmallIcon(notification.icon)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setTicker(notification.tickerText)
				.setContentIntent(contentIntent)
				.setDeleteIntent(notification.deleteIntent)
				.setAutoCancel(autoCancel)
				.setLargeIcon(largeIcon)
				.setSubText(subText)
				.setColor(color)
				.setCategory(category)
				.setVisibility(visibility)
				.setNumber(number)
				.setPriority(notification.priority)
				.setDefaults(notification.defaults);
		// Sound is set only when present, and AudioAttributes take precedence over the legacy
		// stream type, which stays STREAM_DEFAULT unless a caller changes it.
		if (notification.sound != null) {
			if (notification.audioAttributes != null) {
				builder.setSound(notification.sound, notification.audioAttributes);
			} else {
				builder.setSound(notification.sound, notification.audioStreamType);
			}
		}
		for (NotificationAction action : actions) {
			Notification.Action.Builder actionBuilder = new Notification.Action.Builder(
					action.icon != null ? action.icon.toIcon(context) : (Icon) null, action.title, action.actionIntent);
			if (action.extras != null) {
				actionBuilder.addExtras(action.extras);
			}
			if (action.remoteInputs != null) {
				for (android.app.RemoteInput input : action.remoteInputs) {
					actionBuilder.addRemoteInput(input);
				}
			}
			actionBuilder.setAllowGeneratedReplies(action.allowGeneratedReplies);
			// The semantic action, contextual flag and authentication requirement are set only
			// from API 28, 29 and 31 onward, where the framework builder has these setters; older
			// releases leave them out.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				actionBuilder.setSemanticAction(action.semanticAction);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				actionBuilder.setContextual(action.isContextual);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				actionBuilder.setAuthenticationRequired(action.authenticationRequired);
			}
			builder.addAction(actionBuilder.build());
		}
		if (style != null) {
			// BigPictureStyle needs the context to turn its IconCompat into an Icon on API 31 and
			// later, so the context is handed over just before apply.
			if (style instanceof BigPictureStyle) {
				((BigPictureStyle) style).context = context;
			}
			style.apply(builder);
		}
		return builder.build();
	}
}
