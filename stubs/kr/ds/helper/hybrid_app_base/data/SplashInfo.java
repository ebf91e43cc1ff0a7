// Stand-in for the maker's hybrid-app helper library (kr.ds), which can't be had: its SplashInfo, the main screen's
// splash (an image or a Lottie animation).
package kr.ds.helper.hybrid_app_base.data;

import com.google.gson.annotations.SerializedName;

/**
 * The splash the main screen shows while the web page loads: an image or a Lottie animation at url.
 */
public final class SplashInfo {

	@SerializedName("url")
	private String url;

	@SerializedName("type")
	private String type;

	public SplashInfo() {
	}

	public String getUrl() {
		return url;
	}

	/** True unless the type names a Lottie animation. */
	public boolean isImageType() {
		return type == null || !type.trim().equalsIgnoreCase("lottie");
	}

	@Override
	public String toString() {
		return "SplashInfo(url=" + url + ", type=" + type + ")";
	}
}
