/*
 * Zero-arity function that builds a new CheckDebugNativeLib on every invoke(). It is reached
 * through the shared static instance.
 */
package app.serverswitch;

import kr.ds.util.CheckDebugNativeLib;

public final class DebugCheckProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final DebugCheckProvider instance = new DebugCheckProvider(0);

    public DebugCheckProvider(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return new CheckDebugNativeLib();
    }
}
