package app.serverswitch;

import android.animation.Animator;
import android.widget.RelativeLayout;

public final class FadeOutListener implements Animator.AnimatorListener {
    public final u.w_2 binding;
    public final SplashActivity activity;

    public FadeOutListener(u.w_2 binding, SplashActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        m5.a_2.i(animation, "animation");
    }

    /**
     * Only the end event acts. The overlay fades to transparent over 300 ms, then ReloadRunnable
     * marks the splash ready.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        m5.a_2.i(animation, "animation");
        ReloadRunnable reload = new ReloadRunnable(activity, 1);
        ((RelativeLayout) binding.f).animate().alpha(0.0f).setDuration(300L).withEndAction(reload);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        m5.a_2.i(animation, "animation");
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        m5.a_2.i(animation, "animation");
    }
}
