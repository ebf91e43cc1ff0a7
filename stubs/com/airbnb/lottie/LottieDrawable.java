// Stand-in for Lottie com.airbnb.lottie.LottieDrawable: holds the animator (field d) of a LottieAnimationView.
package com.airbnb.lottie;

import com.airbnb.lottie.utils.LottieValueAnimator;

public class LottieDrawable {

	/** animator. */
	public final LottieValueAnimator d = new LottieValueAnimator();
}
