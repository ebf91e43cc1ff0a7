package app.coroutine;

/** The key an element of a context is found under (Kotlin's CoroutineContext.Key). */
public interface ContextKey2 {
}
