// Stand-in for firebase-messaging com.google.firebase.messaging.RemoteMessage: a push message read from the extras
// Bundle it arrived with (the data pairs, and the notification part under the gcm.n.* / gcm.notification.* keys).
package com.google.firebase.messaging;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

	private final Bundle bundle;
	private Map<String, String> data;
	private Notification notification;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle != null ? bundle : new Bundle();
	}

	/** The data pairs: every String extra except the reserved google.* / gcm.* / from / message_type / collapse_key. */
	@SuppressWarnings("deprecation")
	public Map<String, String> getData() {
		if (data == null) {
			final Map<String, String> map = new HashMap<>();
			for (String key : bundle.keySet()) {
				final Object value = bundle.get(key);
				if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
						&& !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
					map.put(key, (String) value);
				}
			}
			data = map;
		}
		return data;
	}

	/** The notification part, or null for a data-only message. */
	public Notification getNotification() {
		if (notification == null && Notification.isNotification(bundle)) {
			notification = new Notification(bundle);
		}
		return notification;
	}

	/** An Intent carrying the message's extras. */
	public Intent toIntent() {
		final Intent intent = new Intent();
		intent.putExtras(bundle);
		return intent;
	}

	public static class Notification {

		private final String title;
		private final String body;
		private final String imageUrl;

		Notification(Bundle bundle) {
			title = read(bundle, "title");
			body = read(bundle, "body");
			imageUrl = read(bundle, "image");
		}

		static boolean isNotification(Bundle bundle) {
			return "1".equals(read(bundle, "e")) || read(bundle, "title") != null || read(bundle, "body") != null
					|| read(bundle, "image") != null;
		}

		private static String read(Bundle bundle, String name) {
			final String value = bundle.getString("gcm.n." + name);
			return value != null ? value : bundle.getString("gcm.notification." + name);
		}

		public String getTitle() {
			return title;
		}

		public String getBody() {
			return body;
		}

		public Uri getImageUrl() {
			return imageUrl != null ? Uri.parse(imageUrl) : null;
		}
	}
}
