/*
 * Animation listener used on the splash screen. When the animation ends, it fades the Lottie
 * container out and then marks the splash as finished. The start, cancel and repeat callbacks only
 * check that the animation is non-null.
 */
package app.serverswitch;

import android.animation.Animator;
import android.widget.RelativeLayout;

public final class FadeOutListener implements Animator.AnimatorListener {
    public final widget.Request binding;
    public final SplashActivity activity;

    public FadeOutListener(widget.Request binding, SplashActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
        // The container fades to alpha 0 over 300 ms. After that, withEndAction runs
        // ReloadRunnable on the UI thread, and ReloadRunnable sets splashState to TRUE.
        ReloadRunnable reload = new ReloadRunnable(activity, 1);
        ((RelativeLayout) binding.splashLottieParent).animate().alpha(0.0f).setDuration(300L).withEndAction(reload);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
    }
}
