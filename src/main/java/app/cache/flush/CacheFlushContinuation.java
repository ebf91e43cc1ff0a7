package app.cache.flush;

import app.cache.FlushRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The block AppForegroundObserver launches as a coroutine: it runs the cache flush
 * (cacheFlushContinuation, which resumes the flush waiters) and completes with Unit.
 */
public final class CacheFlushContinuation implements Function2<Object, Object, Object> {
	public final FlushRequest request;
	public final Continuation<?> completion;

	public CacheFlushContinuation(FlushRequest request, Continuation<?> completion) {
		this.request = request;
		this.completion = completion;
	}

	/** scope is the coroutine's CoroutineScope, continuation its completion. */
	@Override
	public Object invoke(Object scope, Object continuation) {
		CacheFlushContinuationKt.cacheFlushContinuation(request);
		return Unit.INSTANCE;
	}
}
