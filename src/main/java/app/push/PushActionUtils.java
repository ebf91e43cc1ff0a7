/*
 * Adds one action button to a notification under construction, using indexed fields from the push
 * data. The payload carries per-button fields for type, id, uri, webview flag and text, and each
 * field name holds a placeholder that getActionValue swaps for the button index.
 * addNotificationAction copies those fields into a bundle under fixed push_action_* keys. It wraps
 * that bundle in a broadcast to ZalvitraFirebaseReceiver and appends the resulting action to the
 * builder.
 */
package app.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import broadcast.BroadcastUtils;

import co.kr.syletix.ekcmapp.R;

import io.zalvitra.message.ZalvitraFirebaseReceiver;

import logging.LogTag;

import notification.NotificationAction;
import compat.NotificationBuilder;

public abstract class PushActionUtils {
    public static final String TAG = LogTag.of(PushActionUtils.class);

    /**
     * Every "tp" in the key becomes the index, so "pa_type_tp" with index 2 reads "pa_type_2". A missing key
     * yields "" rather than null, so callers can compare the result without null checks.
     */
    public static String getActionValue(int i, Bundle bundle, String key) {

        String result = bundle.getString(key.replace("tp", String.valueOf(i)));

        return (result == null) ? "" : result;
    }

    public static void addNotificationAction(Context context, NotificationBuilder notificationCompatBuilder, Bundle gbExtra, int index) {
        NotificationAction action;
        PendingIntent contentIntent;
        // This is a copy, so the added push_action_* keys never land in the caller's gbExtra.
        Bundle remoteActionBundle = new Bundle(gbExtra);

        String type = getActionValue(index, gbExtra, "pa_type_tp");
        remoteActionBundle.putInt("push_action_index", index);
        remoteActionBundle.putString("push_action_type", type);
        remoteActionBundle.putString("push_action_id", getActionValue(index, gbExtra, "pa_id_tp"));
        remoteActionBundle.putString("push_action_uri", getActionValue(index, gbExtra, "pa_uri_tp"));
        remoteActionBundle.putString("push_action_use_webview", getActionValue(index, gbExtra, "push_action_use_webview_tp"));

        String pushActionContent = context.getString(R.string.ZALVITRA_NOTIFICATION_ACTION_UTILS_ADD_NOTIFICATION_ACTION, type);

        Intent actionIntent = new Intent("io.zalvitra.action.PUSH_ACTION_CLICKED");
        actionIntent.setClass(context, ZalvitraFirebaseReceiver.class);
        actionIntent.putExtras(remoteActionBundle);
        // A random request code makes each button's PendingIntent almost always distinct, so
        // buttons added for index 0 and 1 do not replace each other's extras.
        contentIntent = PendingIntent.getBroadcast(context,
                BroadcastUtils.random.nextInt(),
                actionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String actionText = getActionValue(index, gbExtra, "pa_txt_tp");

        Bundle extras = new Bundle();
        extras.putAll(new Bundle(remoteActionBundle));

        // The label is the pa_txt value passed through limitCharSequenceLength, and a missing
        // value gives an empty label.
        action = new NotificationAction(null, NotificationBuilder.limitCharSequenceLength(actionText), contentIntent, extras, null, null, true, Notification.Action.SEMANTIC_ACTION_NONE, true, false, false);

        // Actions are appended, so the list keeps the order in which this method was called for
        // each index.
        notificationCompatBuilder.actions.add(action);
    }
}
