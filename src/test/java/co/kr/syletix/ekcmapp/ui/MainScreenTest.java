/*
 * Tests MainActivity as started by the intro. It covers WebView setup, the URL loaded for push and
 * deep-link extras, new intents and popups, restoring from saved state, back handling, the
 * messaging-token upload and the work done when a page finishes. setUp starts the test server and
 * swaps Robolectric's cookie manager for Cookies, which counts flushes and records which WebViews
 * accept third-party cookies. The intent builders fromIntro, pushLink and deepLink are shared with
 * MainScreenSplashTest.
 */
package co.kr.syletix.ekcmapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.messaging.SdkHelpers;
import app.messaging.SdkRuntime;
import app.messaging.SdkService;
import app.webview.PopupWebView;
import app.webview.WebDownloadListener;
import co.kr.syletix.ekcmapp.R;
import co.kr.syletix.ekcmapp.TestHost;
import com.google.firebase.messaging.FirebaseMessaging;
import config.WebConfig;
import server.StandInServer;
import tasks.PendingTaskImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main web screen, started with the intent the intro sends (StateReadyObserver mode 0). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** The WebView's cookie store, counting flushes and remembering which web views take third-party cookies. */
	static final class Cookies extends RoboCookieManager {
		/**
		 * Tests read this before and after an action and compare the difference, so earlier
		 * flushes do not matter.
		 */
		final AtomicInteger flushes = new AtomicInteger();
		/**
		 * Weak keys: an entry does not keep its WebView alive.
		 */
		final Set<WebView> thirdParty = Collections.newSetFromMap(new WeakHashMap<>());

		@Override
		public void flush() {
			// Only counts; the superclass flush is not called.
			flushes.incrementAndGet();
		}

		@Override
		public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
			// Keeps the set in step with the most recent call for each WebView.
			if (accept) thirdParty.add(webView); else thirdParty.remove(webView);
		}
	}

	private StandInServer server;
	private Cookies cookies;

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
		cookies = new Cookies();
		// Replaces the instance held in ShadowCookieManager's static field, so the app's cookie
		// calls land in this Cookies object.
		ReflectionHelpers.setStaticField(ShadowCookieManager.class, "cookieManager", cookies);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The intent IntroActivity sends (StateReadyObserver mode 0): CLEAR_TOP|SINGLE_TOP, the splash extras. */
	static Intent fromIntro(String splashUrl, boolean lottie) {
		// CLEAR_TOP|SINGLE_TOP plus the two splash extras; a null splashUrl means no splash.
		return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.putExtra("extra_splash_url", splashUrl)
				.putExtra("extra_splash_type_is_lottie", lottie);
	}

	static Intent pushLink(String link) {
		// No splash, plus the push flag and its link.
		return fromIntro(null, false).putExtra("extra_push", true).putExtra("extra_push_web_link", link);
	}

	static Intent deepLink(String link) {
		// No splash, plus the deep-link flag and its link.
		return fromIntro(null, false).putExtra("extra_is_deep_link", true).putExtra("extra_link", link);
	}

	static WebView webView(MainActivity activity) {
		return activity.findViewById(R.id.webView);
	}

	private static boolean logged(String text) {
		// Substring match over every captured log message; entries with a null message are
		// skipped.
		return ShadowLog.getLogs().stream().anyMatch(item -> item.msg != null && item.msg.contains(text));
	}

	@Test
	public void theWebViewIsSetUpAndLoadsTheStartPage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, fromIntro(null, false)).setup().get();
		WebView webView = webView(activity);
		ShadowWebView shadow = shadowOf(webView);
		WebSettings settings = webView.getSettings();

		assertTrue(settings.getJavaScriptEnabled());
		assertTrue(settings.getDomStorageEnabled());
		assertTrue(settings.supportMultipleWindows());
		assertTrue(settings.getJavaScriptCanOpenWindowsAutomatically());
		// The user agent must end in " x2bee/1.0.1", the app version appended after a space.
		assertTrue(settings.getUserAgentString(), settings.getUserAgentString().endsWith(" x2bee/1.0.1"));
		assertTrue(CookieManager.getInstance().acceptCookie());
		// Recorded by Cookies: third-party cookies are switched on for this WebView.
		assertTrue(cookies.thirdParty.contains(webView));
		assertTrue(shadow.getDownloadListener() instanceof WebDownloadListener);
		assertSame(activity.webClient, shadow.getWebViewClient());
		assertSame(activity.chromeClient, shadow.getWebChromeClient());
		// The activity's bridge object is exposed to page scripts under the name "AppInterface".
		assertSame(activity.bridge, shadow.getJavascriptInterface("AppInterface"));
		// With no link extras, the start page is WebConfig.baseUrl itself.
		assertEquals(WebConfig.baseUrl, shadow.getLastLoadedUrl());
	}

	@Test
	public void aPushOrDeepLinkIsLoadedAbsoluteAsItIsRelativeAfterTheBaseAndBlankAsEmpty() {
		String base = WebConfig.baseUrl;
		// Each pair is an intent and the URL it must load. An absolute http or https link is
		// loaded as given. A path is appended to baseUrl, so "/goods/7" becomes base + "/goods/7".
		// A whitespace-only link loads "".
		Object[][] cases = {
				{pushLink("https://shop.webapp.example/event"), "https://shop.webapp.example/event"},
				{pushLink("/goods/7"), base + "/goods/7"},
				{pushLink("  "), ""},
				{deepLink("http://m.webapp.example/a"), "http://m.webapp.example/a"},
				{deepLink("/cart"), base + "/cart"},
				{deepLink(" "), ""},
		};
		for (Object[] c : cases) {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class, (Intent) c[0]).setup().get();
			// The failure message prints the intent's extras so the failing case can be
			// identified.
			assertEquals(String.valueOf(((Intent) c[0]).getExtras()), c[1], shadowOf(webView(activity)).getLastLoadedUrl());
		}
	}

	@Test
	public void aNewIntentClosesThePopupsAndLoadsItsLinkAndPauseAndDestroyFlushCookies() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, fromIntro(null, false)).setup();
		MainActivity activity = controller.get();
		WebView webView = webView(activity);
		// window.open from the page
		Message message = Message.obtain(new Handler(Looper.getMainLooper()));
		message.obj = webView.new WebViewTransport();
		// true means the activity took the new window; the popup is showing once the looper has
		// run.
		assertTrue(activity.chromeClient.onCreateWindow(webView, false, true, message));
		shadowOf(Looper.getMainLooper()).idle();
		// The newest entry in openPopups is the popup just opened.
		PopupWebView popup = (PopupWebView) PopupWebView.openPopups.get(PopupWebView.openPopups.size() - 1);
		assertTrue(popup.isShowing());

		// A new intent with a push link closes the open popup and loads base + "/notice/3" in the
		// same WebView.
		controller.newIntent(pushLink("/notice/3"));
		assertFalse(popup.isShowing());
		assertEquals(WebConfig.baseUrl + "/notice/3", shadowOf(webView).getLastLoadedUrl());

		// Counting from the current value leaves out any flushes during setup: pause adds exactly
		// one, and stop plus destroy add exactly one more.
		int flushes = cookies.flushes.get();
		controller.pause();
		assertEquals(flushes + 1, cookies.flushes.get());
		controller.stop().destroy();
		assertEquals(flushes + 2, cookies.flushes.get());
	}

	@Test
	public void aRestoredInstanceRestartsTheIntro() {
		// Creating with a saved-state Bundle makes the activity start IntroActivity and finish
		// instead of showing the page.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, fromIntro(null, false)).create(new Bundle()).get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backGoesBackInTheWebViewWhileItCanElseFinishes() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, fromIntro(null, false)).setup().get();
		ShadowWebView web = shadowOf(webView(activity));
		// Back goes through the WebView history while it can. The goBack count stays at 1 on the
		// second press because canGoBack is false, and the activity finishes instead.
		web.setCanGoBack(true);
		activity.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());

		web.setCanGoBack(false);
		activity.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theFirebaseTokenIsSentToTheAppApi() throws InterruptedException {
		Robolectric.buildActivity(MainActivity.class, fromIntro(null, false)).setup();
		// The messaging library's token task. The wait below needs both the task complete and an
		// app-update request received by the server.
		PendingTaskImpl<String> token = (PendingTaskImpl<String>) FirebaseMessaging.getInstance().getToken();
		assertTrue(TestHost.idleUntil(() -> token.isComplete() && !server.appUpdateRequests.isEmpty()));
		// The first app-update request must carry the token under "moblMsgTknKey".
		assertTrue(server.appUpdateRequests.get(0), server.appUpdateRequests.get(0).contains("\"moblMsgTknKey\":\"" + token.getResult() + "\""));
	}

	@Test
	public void aFinishedPageFlushesCookiesLogsTheTokenPresenceAndQueuesTheSdkCookieTask() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, fromIntro(null, false)).setup().get();
		WebView webView = webView(activity);
		String url = WebConfig.baseUrl + "/main";
		// SdkService.initialized is static, so the previous value is saved here and put back in
		// finally for the tests that follow.
		boolean wasInitialized = SdkService.initialized;
		SdkService.initialized = true;
		try {
			int flushes = cookies.flushes.get();
			// First pass with no auto-login cookie: exactly one flush, and a log line showing the
			// token as null.
			activity.webClient.onPageFinished(webView, url);
			assertEquals(flushes + 1, cookies.flushes.get());
			assertTrue(logged("pfb:autoLoginToken=null"));

			// The SDK cookie names are string resources formatted with the encoded service key;
			// the test builds them the same way the app does.
			String key = SdkHelpers.encodeKey(SdkRuntime.sdk.appSettings.getServiceKey());
			CookieManager store = CookieManager.getInstance();
			store.setCookie(WebConfig.baseUrl, "autoLoginToken=s3cr3t-t0ken");
			store.setCookie(WebConfig.baseUrl, activity.getString(R.string.KEY_VARIABLE_ZALVITRA_CK, key) + "=ck-value");
			store.setCookie(WebConfig.baseUrl, activity.getString(R.string.KEY_VARIABLE_ZALVITRA_UI, key) + "=ui-value");
			activity.webClient.onPageFinished(webView, url);
			// With a token present, only "<hidden>" is logged and never the token value itself.
			assertTrue(logged("pfb:autoLoginToken=<hidden>"));
			assertFalse(logged("s3cr3t-t0ken"));
			// The SDK cookie task reaches the server asynchronously. The test waits for a
			// /sdk/service/webview event, which must contain both cookie values.
			assertTrue(TestHost.idleUntil(() -> server.events.stream().anyMatch(e -> e.startsWith("/sdk/service/webview "))));
			String event = server.events.stream().filter(e -> e.startsWith("/sdk/service/webview ")).findFirst().get();
			assertTrue(event, event.contains("ck-value") && event.contains("ui-value"));
		} finally {
			SdkService.initialized = wasInitialized;
		}
	}
}
