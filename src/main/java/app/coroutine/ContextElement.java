/*
 * A context holding exactly one element, found under the key fixed at construction. Lookup and
 * removal go through ContextElement2's static helpers, and adding another context goes through
 * KotlinHelpers.plusContext.
 */
package app.coroutine;

import kotlin.jvm.functions.Function2;
import runtime.KotlinHelpers;

public abstract class ContextElement implements ContextElement2 {
    public final ContextKey2 key;

    public ContextElement(ContextKey2 key) {
        this.key = key;
    }

    @Override
    public final TaskContext plus(TaskContext context) {
        KotlinHelpers.checkParameter(context, "context");
        return KotlinHelpers.plusContext(this, context);
    }

    @Override
    public final ContextKey2 getKey() {
        return this.key;
    }

    @Override
    public ContextElement2 get(ContextKey2 key) {
        return ContextElement2.getByKey(this, key);
    }

    @Override
    public final <R> R fold(R initial, Function2<? super R, ? super TaskContext.Element, ? extends R> operation) {
        // Folding a one-element context applies the operation exactly once, with this element as
        // its second argument.
        return operation.invoke(initial, this);
    }

    @Override
    public TaskContext minusKey(ContextKey2 key) {
        // Removing a key is delegated to minusByKey. ContextFolder compares the result with
        // EmptyContext.instance.
        return ContextElement2.minusByKey(this, key);
    }
}
