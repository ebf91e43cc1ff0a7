/*
 * Exercises MainActivity's splash overlay, its page-progress indicator and the first-launch
 * permission dialog. setUp starts the app's test server plus a loopback HttpServer that serves a
 * one-pixel image and a small animation JSON. The animation handler holds its reply until the
 * animationSent latch opens, so a test can observe the overlay while that asset is still loading.
 * Activities are launched with MainScreenTest.fromIntro, the intent the intro sends. runClockUntil
 * advances the main looper's clock in 100 ms steps until the splash has faded and the WebView
 * shows.
 */
package co.kr.syletix.ekcmapp.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import co.kr.syletix.ekcmapp.App;
import co.kr.syletix.ekcmapp.R;
import co.kr.syletix.ekcmapp.TestHost;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's splash overlay, page progress and first-launch permission dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenSplashTest {

	/** A 1x1 PNG. */
	private static final byte[] PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	private StandInServer server;
	/**
	 * Bound to port 0, so the system picks a free port; assetsUrl records which one it chose.
	 */
	private HttpServer assets;
	private String assetsUrl;
	/**
	 * Gate for /splash.json. tearDown counts it down so a handler still waiting is released before
	 * the server stops.
	 */
	private final CountDownLatch animationSent = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
		assets = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A latch already at zero lets the image be sent at once.
		serve("/splash.png", new CountDownLatch(0), PNG);
		// The animation is held until animationSent opens, which the animation test does only
		// after checking that the overlay is showing.
		serve("/splash.json", animationSent, "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}".getBytes(StandardCharsets.UTF_8));
		assets.start();
		assetsUrl = "http://127.0.0.1:" + assets.getAddress().getPort();
	}

	/** Serves body at path once sent is counted down. */
	private void serve(String path, CountDownLatch sent, byte[] body) {
		assets.createContext(path, exchange -> {
			try {
				// Waits at most 10 seconds; if the latch never opens, the body is sent anyway.
				sent.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set and still replies.
				Thread.currentThread().interrupt();
			}
			// The length is fixed from the body, so the client reads exactly these bytes.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	@After
	public void tearDown() {
		// Opens the gate before stop(0) so no handler is left blocked on the latch.
		animationSent.countDown();
		assets.stop(0);
		server.stop();
	}

	private static MainActivity launch(String splashUrl, boolean lottie) {
		// setup() runs the activity through to resumed, with the splash extras the intro would
		// send.
		return Robolectric.buildActivity(MainActivity.class, MainScreenTest.fromIntro(splashUrl, lottie)).setup().get();
	}

	/** Lets the clock run (animations, delayed posts) until the condition holds. */
	private static boolean runClockUntil(BooleanSupplier condition) throws InterruptedException {
		// Each poll advances the paused main looper by 100 ms so animations and delayed posts can
		// run; idleUntil decides how long polling goes on.
		return TestHost.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	private static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	@Test
	public void withoutASplashUrlTheWebViewIsShownAtOnce() {
		MainActivity activity = launch(null, false);
		// A null splash URL skips the overlay: the WebView is visible right after setup and both
		// splash views are GONE.
		assertTrue(shown(activity.findViewById(R.id.webView)));
		assertEquals(View.GONE, activity.findViewById(R.id.splashImage).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.splashLottieParent).getVisibility());
	}

	@Test
	public void aSplashImageIsFetchedHeldFadedThenTheWebViewIsShown() throws InterruptedException {
		MainActivity activity = launch(assetsUrl + "/splash.png", false);
		ImageView image = activity.findViewById(R.id.splashImage);
		WebView webView = activity.findViewById(R.id.webView);
		assertTrue(shown(image));
		// The image arrives over HTTP, so this waits in real time for the drawable before any
		// clock is run.
		assertTrue(TestHost.idleUntil(() -> image.getDrawable() != null));
		assertFalse(shown(webView));

		// Only after the fade has run out, leaving the image at alpha 0 and GONE, is the WebView
		// shown.
		assertTrue(runClockUntil(() -> shown(webView)));
		assertEquals(0f, image.getAlpha(), 0f);
		assertEquals(View.GONE, image.getVisibility());
	}

	@Test
	public void aSplashAnimationPlaysAndFadesAndOneThatFailsShowsTheWebView() throws InterruptedException {
		MainActivity activity = launch(assetsUrl + "/splash.json", true);
		View lottieParent = activity.findViewById(R.id.splashLottieParent);
		WebView webView = activity.findViewById(R.id.webView);
		// The overlay is up while the animation JSON is still held by the latch.
		assertTrue(shown(lottieParent));
		assertFalse(shown(webView));
		// Releases the animation so it can load, play and fade.
		animationSent.countDown();
		assertTrue(runClockUntil(() -> shown(webView)));
		assertEquals(0f, lottieParent.getAlpha(), 0f);
		assertEquals(View.GONE, lottieParent.getVisibility());

		// No context matches /missing.json, so the asset server answers 404. The failed load must
		// then reveal the WebView without the clock being run.
		MainActivity failing = launch(assetsUrl + "/missing.json", true);
		WebView failingWebView = failing.findViewById(R.id.webView);
		assertTrue(TestHost.idleUntil(() -> shown(failingWebView)));
		assertEquals(View.GONE, failing.findViewById(R.id.splashLottieParent).getVisibility());
	}

	@Test
	public void progressShowsAfterItsDelayWhenAPageStartsAndHidesPast80() {
		MainActivity activity = launch(null, false);
		WebView webView = activity.findViewById(R.id.webView);
		CircularProgressIndicator progress = activity.findViewById(R.id.progress);
		// Pins the show delay at 300 ms so the clock steps below line up with it.
		progress.setShowDelay(300);

		// A page start schedules the indicator instead of showing it at once.
		activity.webClient.onPageStarted(webView, "http://127.0.0.1/a", null);
		assertFalse(shown(progress));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(shown(progress));
		// 80 is not past the threshold, so the indicator stays; 81 hides it once the looper runs.
		activity.chromeClient.onProgressChanged(webView, 80);
		assertTrue(shown(progress));
		activity.chromeClient.onProgressChanged(webView, 81);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shown(progress));

		// a page that passes 80 before the delay is over never shows it
		activity.webClient.onPageStarted(webView, "http://127.0.0.1/b", null);
		// Progress reaches 100 before the 300 ms delay is over, so even after 400 ms the indicator
		// never appears.
		activity.chromeClient.onProgressChanged(webView, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(shown(progress));
	}

	@Test
	public void theFirstLaunchShowsThePermissionInfoOnceAndItsOkAsksForNotifications() {
		// pref_first_launch gates the dialog; it is read with a default of true, so "absent"
		// counts as a first launch.
		SharedPreferences prefs = ((App) RuntimeEnvironment.getApplication()).getPrefs();
		MainActivity activity = launch(null, false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// the splash state again (the observer has detached): no second dialog
		activity.getSplashViewModel().splashState.setValue(Boolean.TRUE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		dialog.findViewById(R.id.ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// OK stores false for pref_first_launch and asks for POST_NOTIFICATIONS only.
		assertFalse(prefs.getBoolean("pref_first_launch", true));
		assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);

		// With the preference now false, a new launch shows no dialog and the shown count stays at
		// 1.
		launch(null, false);
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		// unset again with the permission already granted: OK asks for nothing
		prefs.edit().remove("pref_first_launch").commit();
		// The preference is removed again and the permission granted, so the dialog returns. This
		// time OK still saves the flag but requests nothing.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		MainActivity granted = launch(null, false);
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(dialog, again);
		again.findViewById(R.id.ok).performClick();
		assertNull(shadowOf(granted).getLastRequestedPermission());
		assertFalse(prefs.getBoolean("pref_first_launch", true));
	}
}
