/*
 * An immutable holder of one notification button's values, copied field by field from the
 * constructor's arguments.
 */
package notification;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

/**
 * One button of a notification (the values of NotificationCompat.Action's full constructor);
 * compat.NotificationBuilder turns it into a framework Notification.Action.
 */
public final class NotificationAction {

	public final IconCompat icon;
	public final CharSequence title;
	public final PendingIntent actionIntent;
	public final Bundle extras;
	public final RemoteInput[] remoteInputs;
	public final RemoteInput[] dataOnlyRemoteInputs;
	public final boolean allowGeneratedReplies;
	public final int semanticAction;
	public final boolean showsUserInterface;
	public final boolean isContextual;
	public final boolean authenticationRequired;

	/**
	 * The arrays and the non-null extras are stored as given, not copied, so a caller that changes
	 * them later also changes this action.
	 */
	public NotificationAction(IconCompat icon, CharSequence title, PendingIntent actionIntent, Bundle extras, RemoteInput[] remoteInputs, RemoteInput[] dataOnlyRemoteInputs, boolean allowGeneratedReplies, int semanticAction, boolean showsUserInterface, boolean isContextual, boolean authenticationRequired) {
		this.icon = icon;
		this.title = title;
		this.actionIntent = actionIntent;
		// A null extras is replaced by an empty Bundle, so the extras field is never null for code
		// that reads it.
		this.extras = extras != null ? extras : new Bundle();
		this.remoteInputs = remoteInputs;
		this.dataOnlyRemoteInputs = dataOnlyRemoteInputs;
		this.allowGeneratedReplies = allowGeneratedReplies;
		this.semanticAction = semanticAction;
		this.showsUserInterface = showsUserInterface;
		this.isContextual = isContextual;
		this.authenticationRequired = authenticationRequired;
	}
}
