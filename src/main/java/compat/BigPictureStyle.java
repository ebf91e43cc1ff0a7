/*
 * Holds the parts of an expanded big-picture notification and copies them onto a framework
 * Notification.BigPictureStyle in apply, which NotificationBuilder.build calls after setting
 * context. The text setters cut their input through NotificationBuilder's length limit and return
 * this for chaining.
 */
package compat;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

/**
 * Big-picture style: the picture, an optional large icon for the expanded view, title and summary.
 */
public class BigPictureStyle extends NotificationStyle {

	public IconCompat picture;
	public Bitmap bigLargeIcon;
	/**
	 * Marks that bigLargeIcon was called, so apply passes the icon on even when the value given
	 * was null.
	 */
	public boolean bigLargeIconSet;
	public CharSequence bigContentTitle;
	public CharSequence summaryText;

	/** The context the picture icon is made for; NotificationBuilder sets it before apply. */
	Context context;

	public BigPictureStyle bigLargeIcon(Bitmap icon) {
		this.bigLargeIcon = icon;
		this.bigLargeIconSet = true;
		return this;
	}

	public BigPictureStyle setBigContentTitle(CharSequence title) {
		this.bigContentTitle = NotificationBuilder.limitCharSequenceLength(title);
		return this;
	}

	public BigPictureStyle setSummaryText(CharSequence text) {
		this.summaryText = NotificationBuilder.limitCharSequenceLength(text);
		return this;
	}

	@Override
	public void apply(Notification.Builder builder) {
		Notification.BigPictureStyle style = new Notification.BigPictureStyle();
		if (picture != null) {
			// From API 31 the picture goes in as an Icon made with context; earlier releases take
			// a Bitmap, read from the IconCompat.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				style.bigPicture(picture.toIcon(context));
			} else {
				style.bigPicture(picture.getBitmap());
			}
		}
		if (bigLargeIconSet) {
			style.bigLargeIcon(bigLargeIcon);
		}
		if (bigContentTitle != null) {
			style.setBigContentTitle(bigContentTitle);
		}
		if (summaryText != null) {
			style.setSummaryText(summaryText);
		}
		builder.setStyle(style);
	}
}
