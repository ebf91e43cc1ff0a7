// Stand-in for Lottie com.airbnb.lottie.LottieListener: receives a result (here: a composition load's failure).
package com.airbnb.lottie;

public interface LottieListener<T> {
	void onResult(T result);
}
