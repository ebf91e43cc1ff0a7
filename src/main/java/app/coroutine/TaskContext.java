package app.coroutine;

import kotlin.jvm.functions.Function2;

/**
 * A keyed set of elements. get returns null when no element has the key.
 */
public interface TaskContext {

    TaskContext plus(TaskContext context);

    ContextElement2 get(ContextKey2 key);

    <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation);

    TaskContext minusKey(ContextKey2 key);

    /**
     * An element of a context: a context of one, found under its key. The Java files name it
     * ContextElement2, which extends it; CombinedContext names it CoroutineContext.Element.
     */
    interface Element extends TaskContext {
        ContextKey2 getKey();
    }
}
