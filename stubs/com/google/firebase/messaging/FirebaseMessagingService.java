// Stand-in for firebase-messaging com.google.firebase.messaging.FirebaseMessagingService: a Service that, started
// with a push intent (com.google.android.c2dm.intent.RECEIVE or com.google.firebase.MESSAGING_EVENT, data as
// extras), hands a RemoteMessage built from the extras to onMessageReceived, and a NEW_TOKEN intent's "token" to
// onNewToken, on a worker thread as the library does; it stops itself when the intents are handled.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public void onMessageReceived(RemoteMessage message) {
	}

	public void onNewToken(String token) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		worker.execute(() -> {
			try {
				handleIntent(intent);
			} finally {
				stopSelfResult(startId);
			}
		});
		return START_NOT_STICKY;
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		final String action = intent.getAction();
		if ("com.google.firebase.messaging.NEW_TOKEN".equals(action)) {
			onNewToken(intent.getStringExtra("token"));
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)
				|| "com.google.firebase.MESSAGING_EVENT".equals(action)) {
			final String type = intent.getStringExtra("message_type");
			if (type == null || "gcm".equals(type)) {
				final Bundle extras = intent.getExtras();
				onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
			}
		}
	}

	@Override
	public void onDestroy() {
		worker.shutdown();
		super.onDestroy();
	}
}
