// Stand-in for Lottie com.airbnb.lottie.utils.LottieValueAnimator: the animator that drives a composition and tells
// its listeners when a run starts and ends.
package com.airbnb.lottie.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;

import java.util.concurrent.CopyOnWriteArraySet;

public class LottieValueAnimator extends ValueAnimator {

	private final CopyOnWriteArraySet<Animator.AnimatorListener> listeners = new CopyOnWriteArraySet<>();

	@Override
	public void addListener(Animator.AnimatorListener listener) {
		listeners.add(listener);
	}

	/** Plays the loaded composition once: its listeners hear the start, then the end. */
	public void playAnimation() {
		for (Animator.AnimatorListener listener : listeners) {
			listener.onAnimationStart(this);
		}
		for (Animator.AnimatorListener listener : listeners) {
			listener.onAnimationEnd(this);
		}
	}
}
