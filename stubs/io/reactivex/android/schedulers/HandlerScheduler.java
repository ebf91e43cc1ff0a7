// Stand-in for rxandroid HandlerScheduler: an RxJava Scheduler that runs work on a Handler's looper
// (posted, delayed as asked); disposing a task or its worker removes what is still queued.
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Direct tasks and worker tasks both wrap the runnable in a ScheduledRunnable sent as a Message.
 * Worker messages carry the worker as obj, so the worker's dispose removes only its own queued
 * tasks. The disposed re-check after sending covers a dispose that ran in between.
 */
final class HandlerScheduler extends Scheduler {
	private final Handler handler;
	private final boolean async;

	HandlerScheduler(Handler handler, boolean async) {
		this.handler = handler;
		this.async = async;
	}

	@Override
	public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
		if (run == null || unit == null) {
			throw new NullPointerException("run == null || unit == null");
		}
		run = RxJavaPlugins.onSchedule(run);
		ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
		Message message = Message.obtain(handler, scheduled);
		if (async) {
			message.setAsynchronous(true);
		}
		handler.sendMessageDelayed(message, unit.toMillis(delay));
		return scheduled;
	}

	@Override
	public Worker createWorker() {
		return new HandlerWorker(handler, async);
	}

	private static final class HandlerWorker extends Worker {
		private final Handler handler;
		private final boolean async;
		private volatile boolean disposed;

		HandlerWorker(Handler handler, boolean async) {
			this.handler = handler;
			this.async = async;
		}

		@Override
		public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
			if (run == null || unit == null) {
				throw new NullPointerException("run == null || unit == null");
			}
			if (disposed) {
				return Disposables.disposed();
			}
			run = RxJavaPlugins.onSchedule(run);
			ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
			Message message = Message.obtain(handler, scheduled);
			message.obj = this;
			if (async) {
				message.setAsynchronous(true);
			}
			handler.sendMessageDelayed(message, unit.toMillis(delay));
			if (disposed) {
				handler.removeCallbacks(scheduled);
				return Disposables.disposed();
			}
			return scheduled;
		}

		@Override
		public void dispose() {
			disposed = true;
			handler.removeCallbacksAndMessages(this);
		}

		@Override
		public boolean isDisposed() {
			return disposed;
		}
	}

	private static final class ScheduledRunnable implements Runnable, Disposable {
		private final Handler handler;
		private final Runnable delegate;
		private volatile boolean disposed;

		ScheduledRunnable(Handler handler, Runnable delegate) {
			this.handler = handler;
			this.delegate = delegate;
		}

		@Override
		public void run() {
			try {
				delegate.run();
			} catch (Throwable t) {
				RxJavaPlugins.onError(t);
			}
		}

		@Override
		public void dispose() {
			handler.removeCallbacks(this);
			disposed = true;
		}

		@Override
		public boolean isDisposed() {
			return disposed;
		}
	}
}
