package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import logging.LogHolder;

/**
 * Helpers of a task that resumes a continuation directly on the current thread.
 */
public final class DispatchedTasks {

	private DispatchedTasks() {
	}

	/**
	 * Called when the thread context of context was set for a direct resume of continuation. kotlinx marks its
	 * undispatched coroutine here so that it restores the context itself; continuations resumed by this app
	 * carry no such coroutine, so the resume is only logged.
	 */
	public static void resumeDirect(Continuation<?> continuation, CoroutineContext context) {
		LogHolder.logger.verbose("resume " + continuation + " in " + context);
	}
}
