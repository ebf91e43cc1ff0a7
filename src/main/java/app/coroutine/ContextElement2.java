package app.coroutine;

/**
 * One element of a context: a context holding only itself, found under its key (Kotlin's
 * CoroutineContext.Element). TaskContext.Element is the name CombinedContext uses for it.
 */
public interface ContextElement2 extends TaskContext.Element {

	/** This element when its key is the given key, else null. */
	static ContextElement2 getByKey(ContextElement2 element, ContextKey2 key) {
		return element.getKey().equals(key) ? element : null;
	}

	/** The empty context when the element's key is the given key, else the element itself. */
	static TaskContext minusByKey(ContextElement2 element, ContextKey2 key) {
		return element.getKey().equals(key) ? EmptyContext.instance : element;
	}
}
