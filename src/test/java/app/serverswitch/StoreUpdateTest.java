/*
 * IntroDriver starts a test server whose settings the intro reads. Setting latestVersion to 1.0.2
 * makes the intro offer an update, and setting minimumVersion makes the update forced. Each
 * scenario launches the intro and presses the positive button of its dialog. It then checks the
 * next started activity's intent and whether the intro finishes.
 */
package app.serverswitch;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import co.kr.syletix.ekcmapp.ui.IntroActivity;
import co.kr.syletix.ekcmapp.ui.IntroDriver;
import server.StandInServer;

import static co.kr.syletix.ekcmapp.ui.IntroDriver.awaitDialog;
import static co.kr.syletix.ekcmapp.ui.IntroDriver.launch;
import static co.kr.syletix.ekcmapp.ui.IntroDriver.launcherIntent;
import static co.kr.syletix.ekcmapp.ui.IntroDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store update (StoreUpdateAction), reached from the update button of the intro's update dialogs. */
@RunWith(RobolectricTestRunner.class)
public class StoreUpdateTest {

	/**
	 * The store page expected when the server's storeUrl is left unchanged.
	 */
	private static final String STORE = "https://play.webapp.example/store/apps/details?id=co.kr.syletix.ekcmapp";

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// The server is started before each test and stopped after it, so every test begins from
		// fresh settings.
		server = IntroDriver.start();
		server.settings.setProperty("latestVersion", "1.0.2");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Launches the intro and presses "update" in its update dialog; returns the intro. */
	private static IntroActivity update(AlertDialog previous) throws InterruptedException {
		IntroActivity intro = launch(launcherIntent());
		AlertDialog dialog = awaitDialog(previous);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		return intro;
	}

	@Test
	public void updateOpensTheStorePageAndTheIntroFinishes() throws Exception {
		IntroActivity intro = update(null);
		Intent store = shadowOf(intro).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE, store.getDataString());
		assertTrue(intro.isFinishing());

		// the forced update's button does the same
		server.settings.setProperty("minimumVersion", "1.0.2");
		IntroActivity forced = update(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(STORE, shadowOf(forced).getNextStartedActivity().getDataString());
		assertTrue(forced.isFinishing());
	}

	@Test
	public void anInvalidStoreUrlOpensTheMarketPageAndNothingToOpenItStays() throws Exception {
		// A storeUrl that does not parse as a web address makes the update open the market:
		// details page for the app's package instead.
		server.settings.setProperty("storeUrl", "store page");
		IntroActivity intro = update(null);
		assertEquals("market://details?id=co.kr.syletix.ekcmapp", shadowOf(intro).getNextStartedActivity().getDataString());
		assertTrue(intro.isFinishing());

		// With checkActivities on, starting an activity that nothing resolves fails instead of
		// being recorded. The intro then starts nothing and stays open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		IntroActivity stays = update(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(stays).getNextStartedActivity());
		assertFalse(stays.isFinishing());
	}
}
