/*
 * Holds the views of the main screen's layout, each passed to the constructor once and kept in a
 * final field, so the screen reaches its views through one object instead of looking each one up.
 */
package widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import kr.ds.helper.web.BaseWebView;

/**
 * View binding of R.layout.activity_main: the root and the views the main screen uses.
 */
public final class Request {

	public final ConstraintLayout root;
	public final CircularProgressIndicator progressView;
	public final ImageView splashImage;
	public final LottieAnimationView splashLottie;
	public final RelativeLayout splashLottieParent;
	public final BaseWebView webView;

	/**
	 * Stores each argument unchanged; nothing is looked up, created or checked here.
	 */
	public Request(ConstraintLayout root, CircularProgressIndicator progressView, ImageView splashImage,
			LottieAnimationView splashLottie, RelativeLayout splashLottieParent, BaseWebView webView) {
		this.root = root;
		this.progressView = progressView;
		this.splashImage = splashImage;
		this.splashLottie = splashLottie;
		this.splashLottieParent = splashLottieParent;
		this.webView = webView;
	}
}
