package app.mainhandler;

import android.os.Handler;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

/** A coroutine dispatcher that runs each block on the handler's thread (the main looper's, in MainHandlers). */
public final class MainHandlerContext extends CoroutineDispatcher {
	public final Handler handler;

	public MainHandlerContext(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void dispatch(CoroutineContext context, Runnable block) {
		if (!handler.post(block)) {
			throw new IllegalStateException("The handler's looper has quit; the block was not run");
		}
	}

	@Override
	public String toString() {
		return "MainHandlerContext(" + handler.getLooper() + ")";
	}
}
