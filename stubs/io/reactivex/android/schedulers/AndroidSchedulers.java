// Stand-in for rxandroid AndroidSchedulers: mainThread() runs RxJava work on the main Looper through a
// Handler.
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

public final class AndroidSchedulers {
	private static final class MainHolder {
		static final Scheduler DEFAULT = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
	}

	private AndroidSchedulers() {
		throw new AssertionError("No instances.");
	}

	public static Scheduler mainThread() {
		return MainHolder.DEFAULT;
	}
}
