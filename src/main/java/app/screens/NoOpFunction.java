package app.screens;

import kotlin.jvm.internal.Lambda;

/**
 * Adds no behaviour to Lambda. MainWebChromeClient hands DEFAULT to its superclass.
 */
public final class NoOpFunction extends Lambda {
    public static final NoOpFunction DEFAULT = new NoOpFunction(6);

    public NoOpFunction(int i) {
        super(i);
    }
}
