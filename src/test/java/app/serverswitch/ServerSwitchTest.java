/*
 * The switch is driven through the page's bridge. Each test starts the test server and opens
 * MainActivity, then posts SETTING into its web view. It idles the main looper until the dialog
 * shows, then clicks items and buttons through Robolectric shadows. After a change, the tests wait
 * for the exit toast and stop there.
 */
package app.serverswitch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import app.webview.MainScreen;
import co.kr.syletix.ekcmapp.App;
import co.kr.syletix.ekcmapp.TestHost;
import co.kr.syletix.ekcmapp.ui.MainActivity;
import config.ServerType;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server switch the page opens with the native {type:"setting"} message. Its exit (a second after the
 * change: finishAffinity, then exitProcess) would end the test JVM and can't be intercepted, so the tests stop
 * before the main looper's clock reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSwitchTest {

	/**
	 * Bridge message: name push, action native, data type setting.
	 */
	private static final String SETTING = "{\"name\":\"push\",\"action\":\"native\",\"data\":{\"type\":\"setting\"}}";

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns the latest dialog once it is showing, so posting again while a dialog is open hands
	 * back that same dialog.
	 */
	private static AlertDialog open(WebView web) throws Exception {
		MainScreen.post(web, SETTING);
		TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void changingTheServerClearsTheDataSavesItAndAnnouncesTheExit() throws Exception {
		App app = App.instance;
		// With STAGE saved, the checked item is index 1 of DEV, STAGE, PROD.
		app.saveServer(ServerType.STAGE);
		app.getPrefs().edit().putString("mbrNo", "M100").apply();
		MainActivity activity = MainScreen.start();
		// A file placed in the cache directory lets the test see that a change clears it.
		File cached = new File(activity.getCacheDir(), "page.cache");
		assertTrue(cached.createNewFile());

		AlertDialog dialog = open(MainScreen.webView(activity));
		assertTrue(dialog.isShowing());
		assertEquals("서버 변경\n", String.valueOf(shadowOf(dialog).getTitle()));
		assertEquals(Arrays.asList("DEV", "STAGE", "PROD"), Arrays.asList(shadowOf(dialog).getItems()));
		assertEquals(1, dialog.getListView().getCheckedItemPosition());

		// Index 2 is PROD.
		shadowOf(dialog).clickOnItem(2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting for the toast rather than for the exit keeps the looper clock short of the
		// delayed exit.
		TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertFalse(cached.exists());
		assertFalse(app.getPrefs().contains("mbrNo"));
		assertSame(ServerType.PROD, app.getServer());
		assertEquals("앱을 종료합니다.", ShadowToast.getTextOfLatestToast());
		// The activity is not finishing yet because finishAffinity comes a second later.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void cancelChangesNothingAndTheSwitchOpensAgain() throws Exception {
		App app = App.instance;
		app.saveServer(ServerType.DEV);
		app.getPrefs().edit().putString("mbrNo", "M100").apply();
		WebView web = MainScreen.webView(MainScreen.start());

		AlertDialog first = open(web);
		assertEquals(0, first.getListView().getCheckedItemPosition());
		// A second post while the dialog is open does not build a new one.
		assertSame(first, open(web));
		// STAGE is selected, then cancelled, to show a selection alone changes nothing.
		shadowOf(first).clickOnItem(1);
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestHost.idleUntil(() -> !first.isShowing());

		assertFalse(first.isShowing());
		assertSame(ServerType.DEV, app.getServer());
		assertEquals("M100", app.getPrefs().getString("mbrNo", null));
		AlertDialog second = open(web);
		// After the cancel, opening again builds a fresh dialog object.
		assertNotSame(first, second);
		assertTrue(second.isShowing());
	}
}
