// Stand-in for firebase-messaging com.google.firebase.messaging.FirebaseMessaging: hands out this install's push
// token. With no Firebase backend the token is made here (UUID-based) and kept for the life of the process; the
// task completes on the main looper and runs its success listeners there.
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import tasks.PendingTask;
import tasks.PendingTaskImpl;

public class FirebaseMessaging {

	private static FirebaseMessaging instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String token;

	private FirebaseMessaging() {
	}

	public static synchronized FirebaseMessaging getInstance() {
		if (instance == null) {
			instance = new FirebaseMessaging();
		}
		return instance;
	}

	/** The returned task is also a tasks.Task / tasks.TaskImpl / tasks.PendingTaskImpl (the callers cast it). */
	public PendingTask<String> getToken() {
		final PendingTaskImpl<String> task = new PendingTaskImpl<>();
		mainHandler.post(() -> task.setResult(currentToken()));
		return task;
	}

	private synchronized String currentToken() {
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID();
		}
		return token;
	}
}
