package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * A continuation resumed by a dispatched task: the continuation itself and what its context needs set on the
 * resuming thread (countOrElement, see DispatchedTaskSupport).
 */
public final class DispatchedContinuation<T> implements Continuation<T> {

	public final Continuation<T> continuation;
	public final Object countOrElement;

	public DispatchedContinuation(Continuation<T> continuation) {
		this.continuation = continuation;
		this.countOrElement = DispatchedTaskSupport.threadContextElements(continuation.getContext());
	}

	@Override
	public CoroutineContext getContext() {
		return continuation.getContext();
	}

	@Override
	public void resumeWith(Object result) {
		continuation.resumeWith(result);
	}
}
