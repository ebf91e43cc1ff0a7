package app.serverswitch;

import kr.ds.util.CheckDebugNativeLib;

/**
 * Factory that returns a new CheckDebugNativeLib on every call. The shared instance holds no
 * state.
 */
public final class DebugCheckProvider extends k7.h_2 implements j7.a_2 {
    public static final DebugCheckProvider instance = new DebugCheckProvider(0);

    public DebugCheckProvider(int arity) {
        super(arity);
    }

    @Override
    public final Object a() {
        return new CheckDebugNativeLib();
    }
}
