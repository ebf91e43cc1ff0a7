/*
 * A two-argument folding step whose behaviour is chosen by kind. Kind 0 builds a comma-separated
 * string of elements. Any other kind adds an element to an accumulated context, replacing any
 * element under the same key and keeping an Interceptor outermost.
 */
package app.coroutine;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import runtime.KotlinHelpers;

public final class ContextFolder extends Lambda implements Function2 {
    public static final ContextFolder nameJoiner = new ContextFolder(0);
    public static final ContextFolder contextMerger = new ContextFolder(1);
    // 0 joins element names, any other value merges contexts
    public final int kind;

    public ContextFolder(int i) {
        super(2);
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0 -> {
                String acc = (String) obj;
                ContextElement2 element = (ContextElement2) obj2;
                KotlinHelpers.checkParameter(acc, "acc");
                KotlinHelpers.checkParameter(element, "element");
                // The first element gets no separator: folding A then B from "" gives "A", then
                // "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            default -> {
                TaskContext acc = (TaskContext) obj;
                ContextElement2 element = (ContextElement2) obj2;
                KotlinHelpers.checkParameter(acc, "acc");
                KotlinHelpers.checkParameter(element, "element");
                // Removing the element's key first keeps one element per key, so a new element
                // replaces an old one.
                TaskContext minusKey = acc.minusKey(element.getKey());
                EmptyContext emptyContext = EmptyContext.instance;
                if (minusKey == emptyContext) {
                    return element;
                }
                // keep the interceptor as the outermost element
                ElementKey interceptorKey = ElementKey.instance;
                Interceptor interceptor = (Interceptor) minusKey.get(interceptorKey);
                // With no interceptor the result is (element, rest). If only the interceptor is
                // left, the result is (interceptor, element). Otherwise the interceptor wraps
                // (element, rest without the interceptor).
                return interceptor == null ? new CombinedContext(element, minusKey) : minusKey.minusKey(interceptorKey) == emptyContext ? new CombinedContext(interceptor, element) : new CombinedContext(interceptor, new CombinedContext(element, minusKey.minusKey(interceptorKey)));
            }
        }
    }
}
