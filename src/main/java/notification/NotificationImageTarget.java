package notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import compat.BigPictureStyle;
import compat.NotificationBuilder;

/**
 * Receives a push notification's image: shows the notification with it (large icon, and the big picture when
 * expanded), or without it when the image cannot be loaded.
 */
public final class NotificationImageTarget extends CustomTarget<Bitmap> {

	public final NotificationBuilder builder;

	public final Context context;

	public final NotificationManagerCompat helper;

	public NotificationImageTarget(NotificationBuilder builder, Context context, NotificationManagerCompat helper) {
		this.builder = builder;
		this.context = context;
		this.helper = helper;
	}

	@Override
	public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
		final BigPictureStyle style = new BigPictureStyle();
		style.picture = IconCompat.createWithBitmap(resource);
		// expanded: the picture in full, without the same image again as the large icon
		style.bigLargeIcon(null);
		builder.setLargeIcon(resource).setStyle(style);
		BaseMessagingService.show(context, builder, helper);
	}

	@Override
	public void onLoadCleared(Drawable placeholder) {
	}

	@Override
	public void onLoadFailed(Drawable errorDrawable) {
		BaseMessagingService.show(context, builder, helper);
	}
}
