package app.screens;

import lambdas.BaseLambda;

/**
 * Adds no behaviour to BaseLambda. MainWebChromeClient hands DEFAULT to its superclass.
 */
public final class NoOpFunction extends BaseLambda {
    public static final NoOpFunction DEFAULT = new NoOpFunction(6);

    public NoOpFunction(int i) {
        super(i);
    }
}
