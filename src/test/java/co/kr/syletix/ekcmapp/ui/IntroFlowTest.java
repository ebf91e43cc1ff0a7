/*
 * Runs IntroActivity end to end against a local test server that IntroDriver starts for each test;
 * each test first edits server.settings to choose the app-info answer. Each test launches the
 * intro, either directly or through LandingActivity for a deep link. It then waits through
 * IntroDriver for the next started activity or for an alert dialog, and checks where that leads.
 * The result is either MainActivity with the extras carried over, or a dialog whose button
 * finishes the intro without starting anything. The server records every app-info request, so a
 * test can also check what the intro sent.
 */
package co.kr.syletix.ekcmapp.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.kr.syletix.ekcmapp.R;
import co.kr.syletix.ekcmapp.TestHost;
import config.WebConfig;
import server.StandInServer;

import static co.kr.syletix.ekcmapp.ui.IntroDriver.awaitDialog;
import static co.kr.syletix.ekcmapp.ui.IntroDriver.awaitStarted;
import static co.kr.syletix.ekcmapp.ui.IntroDriver.launch;
import static co.kr.syletix.ekcmapp.ui.IntroDriver.launcherIntent;
import static co.kr.syletix.ekcmapp.ui.IntroDriver.message;
import static co.kr.syletix.ekcmapp.ui.IntroDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intro (IntroActivity) against the stand-in app API: app info, its answers and where each one leads. */
@RunWith(RobolectricTestRunner.class)
public class IntroFlowTest {

	/**
	 * Set fresh by setUp for each test. The unreachable-server test stops it itself and sets it to
	 * null, which is why tearDown checks for null.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// IntroDriver.start signs the package with the certificate the intro settings accept and
		// starts the server with those settings. Each test therefore begins from an accepted
		// signature and the default answer, which leads to MainActivity in the first test.
		server = IntroDriver.start();
	}

	@After
	public void tearDown() {
		// Null only when a test has already stopped the server itself.
		if (server != null) server.stop();
	}

	private String text(int id) {
		// Dialog messages and button labels are compared against the app's own string resources,
		// not against copied text.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void deepLinkGoesThroughLandingAndIntroToTheMainScreen() throws Exception {
		// Two cookies on the web base URL. The request check at the end expects the auto-login
		// token to be sent and the session cookie to be left out.
		CookieManager.getInstance().setCookie(WebConfig.baseUrl, "autoLoginToken=t4; Expires=Fri, 01 Jan 2100 00:00:00 GMT");
		CookieManager.getInstance().setCookie(WebConfig.baseUrl, "sessionId=s1");
		// A deep link on the app's scheme and host, addressed to LandingActivity as the system
		// delivers it. Only create() is run, because Landing hands off and finishes there.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("ekcm://web?url=/goods/7"))
				.setClassName(RuntimeEnvironment.getApplication(), LandingActivity.class.getName());
		LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, view).create().get();
		// The intent Landing started is handed to launch unchanged, so the intro sees exactly what
		// Landing produced, including extra_is_deep_link and extra_link.
		IntroActivity intro = launch(shadowOf(landing).getNextStartedActivity());

		Intent main = awaitStarted(intro);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("extra_is_deep_link", false));
		assertEquals("url=/goods/7", main.getStringExtra("extra_link"));
		// The splash URL and the lottie flag come from the server's app-info answer, which is
		// built from the intro settings file.
		assertEquals("https://cdn.webapp.example/splash/intro.json", main.getStringExtra("extra_splash_url"));
		assertTrue(main.getBooleanExtra("extra_splash_type_is_lottie", false));
		assertTrue(intro.isFinishing());
		// one request, with the app's user agent, the web site's cookies but no session cookie, and the signing hash
		// the server accepted
		String request = server.appInfoRequests.get(0);
		// The prefix pins the cookie field to exactly "autoLoginToken=t4" before the next '|', so
		// "sessionId=s1" was not sent.
		assertTrue(request, request.startsWith("webapp/1.0.1|autoLoginToken=t4|"));
		assertTrue(request, request.contains("\"appVersion\":\"1.0.1\"") && request.contains("\"osType\":\"A\""));
	}

	@Test
	public void pushLinksAndAMissingSplashCarryOver() throws Exception {
		// An empty splashUrl in the answer must arrive at MainActivity as a null extra_splash_url.
		server.settings.setProperty("splashUrl", "");
		IntroActivity intro = launch(launcherIntent().putExtra("extra_push", true).putExtra("extra_push_web_link", "/event/3"));
		Intent main = awaitStarted(intro);
		assertTrue(main.getBooleanExtra("extra_push", false));
		assertEquals("/event/3", main.getStringExtra("extra_push_web_link"));
		assertNull(main.getStringExtra("extra_splash_url"));
		// The default of true makes this check pass only if the extra is present and false, not
		// merely absent.
		assertFalse(main.getBooleanExtra("extra_splash_type_is_lottie", true));

		// Second launch: a bare "link" extra is also turned into extra_push plus
		// extra_push_web_link.
		IntroActivity second = launch(launcherIntent().putExtra("link", "https://www.webapp.example/push/9"));
		main = awaitStarted(second);
		assertTrue(main.getBooleanExtra("extra_push", false));
		assertEquals("https://www.webapp.example/push/9", main.getStringExtra("extra_push_web_link"));
	}

	@Test
	public void optionalUpdateLaterGoesOnAndForcedUpdateFinishes() throws Exception {
		// A latestVersion above the app's own 1.0.1, the version seen in the request above, brings
		// up the optional-update dialog.
		server.settings.setProperty("latestVersion", "1.0.2");
		IntroActivity intro = launch(launcherIntent());
		// Passing null accepts the first alert dialog shown.
		AlertDialog optional = awaitDialog(null);
		assertEquals(text(R.string.msg_app_update_normal), message(optional));
		assertEquals(text(R.string.dialog_app_later), String.valueOf(optional.getButton(AlertDialog.BUTTON_NEGATIVE).getText()));
		// Pressing "later" carries on to MainActivity just as when no update is available.
		press(optional, AlertDialog.BUTTON_NEGATIVE);
		Intent main = awaitStarted(intro);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(intro.isFinishing());

		// Raising minimumVersion to 1.0.2 makes the same version mandatory; latestVersion is still
		// 1.0.2 from above.
		server.settings.setProperty("minimumVersion", "1.0.2");
		IntroActivity forced = launch(launcherIntent());
		// The earlier dialog is passed so the wait skips it, because ShadowAlertDialog keeps
		// returning the latest dialog.
		AlertDialog dialog = awaitDialog(optional);
		assertEquals(text(R.string.msg_app_update_force), message(dialog));
		assertEquals(text(R.string.dialog_app_finish), String.valueOf(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText()));
		// The intro stays open behind the forced-update dialog and finishes only on the press,
		// starting no activity.
		assertFalse(forced.isFinishing());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(forced.isFinishing());
		assertNull(shadowOf(forced).getNextStartedActivity());
	}

	@Test
	public void aForeignSignatureIsRefusedAndTheIntroFinishes() throws Exception {
		// Re-signs the package after setUp with a certificate the settings do not accept, so the
		// signing-hash check is refused.
		TestHost.signPackage("another signer".getBytes("UTF-8"));
		IntroActivity intro = launch(launcherIntent());
		AlertDialog dialog = awaitDialog(null);
		assertEquals(text(R.string.msg_hash_key_invalid), message(dialog));
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(intro.isFinishing());
		assertNull(shadowOf(intro).getNextStartedActivity());
	}

	@Test
	public void aFailureAnswerShowsTheServersMessageOrTheNetworkErrorThenFinishes() throws Exception {
		// With code 9100 and a message in the answer, the dialog shows the server's message
		// exactly as sent.
		server.settings.setProperty("appInfoCode", "9100");
		server.settings.setProperty("appInfoMessage", "서버 점검 중입니다.");
		IntroActivity intro = launch(launcherIntent());
		AlertDialog dialog = awaitDialog(null);
		assertEquals("서버 점검 중입니다.", message(dialog));
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(intro.isFinishing());

		// The same code without a message falls back to the network-error text.
		server.settings.remove("appInfoMessage");
		IntroActivity second = launch(launcherIntent());
		AlertDialog noMessage = awaitDialog(dialog);
		assertEquals(text(R.string.msg_network_error), message(noMessage));
		press(noMessage, AlertDialog.BUTTON_POSITIVE);
		assertTrue(second.isFinishing());
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void anUnreachableServerShowsTheNetworkErrorThenFinishes() throws Exception {
		// The server is stopped before launch so the app-info request cannot connect. It is nulled
		// so tearDown does not stop it again.
		server.stop();
		server = null;
		IntroActivity intro = launch(launcherIntent());
		AlertDialog dialog = awaitDialog(null);
		assertEquals(text(R.string.msg_network_error), message(dialog));
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(intro.isFinishing());
		assertNull(shadowOf(intro).getNextStartedActivity());
	}
}
