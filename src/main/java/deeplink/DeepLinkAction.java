/*
 * Starts the activity that a push notification points at, in one of two forms chosen by which
 * constructor ran. The uri form opens an ACTION_VIEW intent for the uri. The intent form passes
 * the notification intent's extras to the stored move-activity class, or to the launch intent when
 * no usable class is stored. Both forms end in start, which logs rather than throws when nothing
 * can handle the intent.
 */
package deeplink;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.push.IntentUtils;

import co.kr.syletix.ekcmapp.R;

import settings.AppSettings;

/**
 * Opens what a push notification points at: a deep link (uri form), or the configured move
 * activity with the notification's extras (intent form).
 */
public final class DeepLinkAction {

	private static final String TAG = "DeepLinkAction";

	public final Uri uri;
	public final Bundle extras;
	public final Intent notificationIntent;

	public DeepLinkAction(Uri uri, Bundle extras) {
		this.uri = uri;
		this.extras = extras;
		this.notificationIntent = null;
	}

	public DeepLinkAction(Intent notificationIntent) {
		this.uri = null;
		this.extras = null;
		this.notificationIntent = notificationIntent;
	}

	public void open(Context context) {
		// Only the uri constructor can set uri, so a non-null uri selects the uri form.
		if (uri != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (extras != null) {
				intent.putExtras(extras);
			}
			// NEW_TASK is needed because context may not be an Activity, and starting an activity
			// from such a context without it fails.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			start(context, intent);
			return;
		}
		// When the intent form was given a null intent, the extras are null and only the launch
		// intent is built.
		Bundle notificationExtras = notificationIntent != null ? notificationIntent.getExtras() : null;
		AppSettings settings = new AppSettings(context);
		String className = settings.getString(context.getString(R.string.KEY_VARIABLE_PUSH_MOVE_ACTIVITY_CLASS_NAME), "");
		Intent intent;
		// An unset setting returns the "" default, and a class that does not resolve to an
		// activity also falls through to the launch intent.
		if (!TextUtils.isEmpty(className) && IntentUtils.hasActivity(context, className)) {
			intent = new Intent().setClassName(context, className);
			if (notificationExtras != null) {
				intent.putExtras(notificationExtras);
			}
			// SINGLE_TOP reuses the target when it is already on top, so the extras reach its
			// onNewIntent instead of a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else {
			intent = IntentUtils.getLaunchIntent(context, notificationExtras);
		}
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "No activity for " + intent, e);
		}
	}
}
