/*
 * The context with no elements, shared as one instance. Lookups find nothing, removal returns the
 * instance itself, fold returns the initial value unchanged, and adding a context returns that
 * context.
 */
package app.coroutine;

import kotlin.jvm.functions.Function2;
import runtime.KotlinHelpers;

import java.io.Serializable;

public final class EmptyContext implements TaskContext, Serializable {
    public static final EmptyContext instance;

    @Override
    public final ContextElement2 get(ContextKey2 key) {
        KotlinHelpers.checkParameter(key, "key");
        return null;
    }

    @Override
    public final <R> R fold(R initial, Function2<? super R, ? super TaskContext.Element, ? extends R> operation) {
        return initial;
    }

    @Override
    public final TaskContext plus(TaskContext context) {
        KotlinHelpers.checkParameter(context, "context");
        return context;
    }

    @Override
    public final TaskContext minusKey(ContextKey2 key) {
        KotlinHelpers.checkParameter(key, "key");
        return this;
    }

    @Override
    public final int hashCode() {
        // This is a constant hash for the single empty instance.
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    static {
        // The instance is built once in the static initializer, so callers such as ContextFolder
        // can compare against it by identity.
        EmptyContext coroutineContext = new EmptyContext();
        instance = coroutineContext;
    }
}
