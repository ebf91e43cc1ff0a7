package app.coroutine;

/**
 * The element that intercepts the work of a context (Kotlin's ContinuationInterceptor). It is
 * found under ElementKey.instance, and ContextFolder keeps it outermost.
 */
public interface Interceptor extends ContextElement2 {
}
