package app.coroutine;

import functions.BinaryOperation;

/**
 * A keyed set of elements. get returns null when no element has the key.
 */
public interface TaskContext {

    TaskContext plus(TaskContext context);

    ContextElement2 get(ContextKey2 key);

    Object fold(Object initial, BinaryOperation operation);

    TaskContext minusKey(ContextKey2 key);
}
