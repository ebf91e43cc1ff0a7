/*
 * A key that may stand under a base key. topmostKey follows nested ContextKeys down to the first
 * key that is not a ContextKey, and tryCast runs the given safe-cast function on an element.
 */
package app.coroutine;

import kotlin.jvm.functions.Function1;
import runtime.KotlinHelpers;

public abstract class ContextKey implements ContextKey2 {
    public final ContextKey2 topmostKey;
    public final Function1 safeCast;

    public ContextKey(ContextKey2 baseKey, Function1 safeCast) {
        KotlinHelpers.checkParameter(baseKey, "baseKey");
        this.safeCast = safeCast;
        this.topmostKey = baseKey instanceof ContextKey ? ((ContextKey) baseKey).topmostKey : baseKey;
    }

    public final ContextElement2 tryCast(ContextElement2 element) {
        KotlinHelpers.checkParameter(element, "element");
        return (ContextElement2) this.safeCast.invoke(element);
    }
}
