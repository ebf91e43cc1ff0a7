package app.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import co.kr.syletix.ekcmapp.ui.MainActivity;
import kr.ds.helper.hybrid_app_base.data.SplashInfo;
import kr.ds.helper.web.DefaultWebBridge;

import static org.robolectric.Shadows.shadowOf;

/** Test side of the main screen: starts it as the intro does and plays the page and the web view. */
public final class MainScreen {

	private MainScreen() {
	}

	/** Starts MainActivity with the intent StateReadyObserver sends (no splash from the app-info answer). */
	public static MainActivity start() {
		SplashInfo splash = new SplashInfo();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.putExtra("extra_splash_url", splash.getUrl())
				.putExtra("extra_splash_type_is_lottie", !splash.isImageType());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	public static WebView webView(MainActivity activity) {
		return (WebView) activity.binding.webView;
	}

	/** The page's AppInterface.postMessage(json), as the web view calls it (off the main thread). */
	public static void post(WebView webView, String json) throws InterruptedException {
		DefaultWebBridge bridge = (DefaultWebBridge) shadowOf(webView).getJavascriptInterface("AppInterface");
		Thread page = new Thread(() -> bridge.postMessage(json));
		page.start();
		page.join();
	}

	/** A request as the web view hands it to shouldOverrideUrlLoading / onReceivedError. */
	public static WebResourceRequest request(String url, boolean mainFrame) {
		return new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse(url);
			}

			public boolean isForMainFrame() {
				return mainFrame;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return true;
			}

			public String getMethod() {
				return "GET";
			}

			public Map<String, String> getRequestHeaders() {
				return Collections.emptyMap();
			}
		};
	}
}
