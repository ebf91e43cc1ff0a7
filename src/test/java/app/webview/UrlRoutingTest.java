/*
 * Checks where the main web view's client sends navigations: intent: URLs, other schemes and web
 * URLs. It also checks which load errors reach the error handler, whose run is detected by the
 * text ERROR_SHOWN in the logger's log. Each test starts the server and a fresh MainActivity, then
 * clears the activities started at launch. After that, getNextStartedActivity reports only what a
 * navigation started.
 */
package app.webview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import co.kr.syletix.ekcmapp.TestHost;
import co.kr.syletix.ekcmapp.ui.MainActivity;
import config.WebConfig;
import logging.LogHolder;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Where the main web view's navigations go, and which load errors reach the page client's error handler. */
@RunWith(RobolectricTestRunner.class)
public class UrlRoutingTest {

	/** Names a component and (as a selector) a package. */
	private static final String HIDDEN = "intent://scan/#Intent;scheme=zxing;component=com.example.scanner/.Hidden;"
			+ "SEL;package=com.example.scanner;end";
	/**
	 * Names only a package, with no component, so with no app to handle it the client can fall
	 * back to that package's store page.
	 */
	private static final String SCANNER = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end";
	/**
	 * The text the log must contain when the error handler has run.
	 */
	private static final String ERROR_SHOWN = "에러 페이지 보기";

	private StandInServer server;
	private MainActivity activity;
	private WebView web;
	private WebViewClient client;

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
		activity = MainScreen.start();
		web = MainScreen.webView(activity);
		client = shadowOf(web).getWebViewClient();
		shadowOf(activity).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Sends the URL as a main-frame request; true means the client took the navigation and the
	 * view won't load it.
	 */
	private boolean navigate(String url) {
		return client.shouldOverrideUrlLoading(web, MainScreen.request(url, true));
	}

	@Test
	public void intentUrlStartsABrowsableIntentWithoutComponentOrSelector() {
		assertTrue(navigate(HIDDEN));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("zxing://scan/"), started.getData());
		assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertNull(started.getComponent());
		assertNull(started.getSelector());
	}

	@Test
	public void intentUrlWithoutItsAppOpensTheStorePageOfItsPackage() {
		// With activity checks on, starting an intent that no activity resolves fails, so SCANNER
		// finds no app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.scanner"));
		ResolveInfo storeApp = new ResolveInfo();
		storeApp.activityInfo = new ActivityInfo();
		storeApp.activityInfo.packageName = "com.example.store";
		storeApp.activityInfo.name = "com.example.store.Details";
		// Only the store intent resolves, to a registered store activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, storeApp);

		assertTrue(navigate(SCANNER));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(store.getData(), started.getData());
	}

	@Test
	public void otherSchemesGoToViewAndWebUrlsLoadInTheView() {
		// A tel: URL is handed to a browsable ACTION_VIEW intent carrying the same URI.
		assertTrue(navigate("tel:0212345678"));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("tel:0212345678"), started.getData());
		assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));

		// Web URLs, on the configured base and on another host alike, stay in the view and start
		// nothing.
		assertFalse(navigate(WebConfig.baseUrl + "/goods/1"));
		assertFalse(navigate("https://pay.webapp.example/checkout"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Builds an error with the given code; its description is "net::ERR_" plus the code, e.g.
	 * error(-99) gives "net::ERR_-99".
	 */
	private static WebResourceError error(int code) {
		return new WebResourceError() {
			public int getErrorCode() {
				return code;
			}

			public CharSequence getDescription() {
				return "net::ERR_" + code;
			}
		};
	}

	@Test
	public void onlyAMainFrameErrorWithAKnownCodeReachesTheErrorHandler() {
		String page = WebConfig.baseUrl + "/event";
		// Sets the page being loaded; errors are then judged against this URL.
		client.onPageStarted(web, page, null);

		// Clears earlier log lines so that only the errors below count.
		ShadowLog.clear();
		// Filtered out without logging ERROR_SHOWN: a sub-resource error, a main-frame error for a
		// URL other than the started page, and an unknown code (-99).
		client.onReceivedError(web, MainScreen.request(page + "/banner.png", false), error(WebViewClient.ERROR_HOST_LOOKUP));
		client.onReceivedError(web, MainScreen.request(WebConfig.baseUrl + "/old", true), error(WebViewClient.ERROR_HOST_LOOKUP));
		client.onReceivedError(web, MainScreen.request(page, true), error(-99));
		assertFalse(ShadowLog.getLogsForTag(LogHolder.logger.tag).toString().contains(ERROR_SHOWN));

		// A main-frame error on the started page with a known code reaches the handler.
		client.onReceivedError(web, MainScreen.request(page, true), error(WebViewClient.ERROR_HOST_LOOKUP));
		assertTrue(ShadowLog.getLogsForTag(LogHolder.logger.tag).toString().contains(ERROR_SHOWN));
	}
}
