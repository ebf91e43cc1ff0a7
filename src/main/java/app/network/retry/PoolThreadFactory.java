package app.network.retry;

import kotlin.jvm.functions.Function1;

/**
 * The handler a WorkerPool keeps: a function called with a failure (WebViewUtils.createWorkerPool
 * takes one and stores it as WorkerPool.handler).
 */
public interface PoolThreadFactory extends Function1<Object, Object> {
}
