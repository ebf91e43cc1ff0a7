/*
 * Each test posts JSON bridge messages into the main screen's web view and idles the main looper
 * until an effect appears. It then checks the session, preferences, started intents, the WebView
 * shadow, the test server's recorded events or the log. SdkService.initialized is static and some
 * tests set it, so setUp saves it and tearDown restores it to keep tests independent.
 */
package app.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.messaging.SdkService;
import co.kr.syletix.ekcmapp.App;
import co.kr.syletix.ekcmapp.TestHost;
import co.kr.syletix.ekcmapp.ui.MainActivity;
import logging.LogHolder;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's AppInterface messages: push consent, login/logout, outlinks, history, and bad messages. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

	private StandInServer server;
	private boolean sdkInitialized;

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
		sdkInitialized = SdkService.initialized;
	}

	@After
	public void tearDown() {
		SdkService.initialized = sdkInitialized;
		server.stop();
	}

	@Test
	public void pushSettingReachesTheSdkAsAgreement() throws Exception {
		// the SDK's init ran at app start, before this test's server was up: count it as answered
		SdkService.initialized = true;
		WebView web = MainScreen.webView(MainScreen.start());

		// agreeAdYn Y reaches the SDK as an agreement event carrying agreedAA true.
		MainScreen.post(web, "{\"name\":\"push\",\"action\":\"changeSetting\",\"data\":{\"agreeAdYn\":\"Y\"}}");
		assertTrue(TestHost.idleUntil(() -> agreements().contains("\"agreedAA\":true")));
		MainScreen.post(web, "{\"name\":\"push\",\"action\":\"changeSetting\",\"data\":{\"agreeAdYn\":\"N\"}}");
		assertTrue(TestHost.idleUntil(() -> agreements().contains("\"agreedAA\":false")));
	}

	/**
	 * Collects every agreement event the server recorded, joined into one string. Later checks
	 * therefore match any event, not just the latest. The lock is taken because server threads add
	 * events while the test reads them.
	 */
	private String agreements() {
		StringBuilder found = new StringBuilder();
		synchronized (server.events) {
			for (String event : server.events) {
				if (event.startsWith("/sdk/service/agreed ")) found.append(event);
			}
		}
		return found.toString();
	}

	@Test
	public void loginIsSavedWithItsPushAgreementAndLogoutClearsIt() throws Exception {
		SdkService.initialized = true;
		App app = App.instance;
		WebView web = MainScreen.webView(MainScreen.start());

		// A login with autoLogin and a username fills the session and stores mbrNo in the
		// preferences.
		MainScreen.post(web, "{\"name\":\"login\",\"action\":\"ended\",\"data\":{\"mbrno\":\"M100\",\"autoLogin\":true,\"username\":\"kim\"}}");
		TestHost.idleUntil(() -> app.session.login != null);
		assertEquals("M100", app.session.login.getMbrNo());
		assertEquals("M100", app.getPrefs().getString("mbrNo", null));
		assertTrue(TestHost.idleUntil(() -> agreements().contains("\"agreedAA\":true")));
		// This message carries no agreement field, yet after the M100 login reported true, this
		// M200 login leads to a false agreement event.
		MainScreen.post(web, "{\"name\":\"login\",\"action\":\"ended\",\"data\":{\"mbrno\":\"M200\",\"autoLogin\":true}}");
		assertTrue(TestHost.idleUntil(() -> agreements().contains("\"agreedAA\":false")));

		// Logout clears the session and removes mbrNo from the preferences.
		MainScreen.post(web, "{\"name\":\"login\",\"action\":\"logout\"}");
		TestHost.idleUntil(() -> app.session.login == null);
		assertNull(app.session.login);
		assertNull(app.getPrefs().getString("mbrNo", null));
	}

	@Test
	public void outlinkOpensTheBrowserAndAnEmptyUrlOpensNothing() throws Exception {
		MainActivity activity = MainScreen.start();
		WebView web = MainScreen.webView(activity);
		// Activities started while the screen opened are cleared, so the next peek sees only the
		// outlink.
		shadowOf(activity).clearNextStartedActivities();

		MainScreen.post(web, "{\"name\":\"link\",\"action\":\"outlink\",\"data\":{\"title\":\"t\",\"url\":\"https://shop.webapp.example/e\"}}");
		TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://shop.webapp.example/e"), view.getData());

		MainScreen.post(web, "{\"name\":\"link\",\"action\":\"outlink\",\"data\":{\"title\":\"t\",\"url\":\"\"}}");
		// With no effect to wait for, the looper is idled once, and no intent must have been
		// started for the empty URL.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void historyGoesBackOrFinishes() throws Exception {
		MainActivity activity = MainScreen.start();
		WebView web = MainScreen.webView(activity);

		// When the web view can go back, the message calls goBack once and the activity stays.
		shadowOf(web).setCanGoBack(true);
		MainScreen.post(web, "{\"name\":\"history\",\"action\":\"back\"}");
		TestHost.idleUntil(() -> shadowOf(web).getGoBackInvocations() == 1);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		// When it cannot go back, the activity finishes and goBack is not called again.
		shadowOf(web).setCanGoBack(false);
		MainScreen.post(web, "{\"name\":\"history\",\"action\":\"back\"}");
		assertTrue(TestHost.idleUntil(activity::isFinishing));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void badMessagesAreLoggedNotThrown() throws Exception {
		MainActivity activity = MainScreen.start();
		WebView web = MainScreen.webView(activity);
		// Earlier logs are cleared so the checks below see only these two messages.
		ShadowLog.clear();

		MainScreen.post(web, "not json");
		// The name and action match a handler, but the data is a truncated JSON string, so the
		// handler call itself fails.
		MainScreen.post(web, "{\"name\":\"push\",\"action\":\"changeSetting\",\"data\":\"[1,\"}");
		shadowOf(Looper.getMainLooper()).idle();
		String logged = ShadowLog.getLogsForTag(LogHolder.logger.tag).toString();
		assertTrue(logged, logged.contains("no bridge handler for WebMessage(name=null"));
		assertTrue(logged, logged.contains("bridge call failed: WebMessage(name=push, action=changeSetting)"));
		assertFalse(activity.isFinishing());
	}
}
