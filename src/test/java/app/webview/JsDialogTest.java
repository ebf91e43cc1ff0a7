/*
 * Drives the main web view's chrome client through alert() and confirm() and checks two things:
 * each call shows a dialog with the page's message, and the dialog's buttons settle the page's
 * JsResult. A local server runs around each test. Each result built by result() writes its outcome
 * into the shared settled list, so the test can check which results were confirmed and in what
 * order.
 */
package app.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import co.kr.syletix.ekcmapp.TestHost;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's alert() and confirm(): a dialog with the message whose buttons settle the JsResult. */
@RunWith(RobolectricTestRunner.class)
public class JsDialogTest {

	private StandInServer server;
	/**
	 * Holds one entry per result whose receiver ran, in the order they ran. JUnit makes a new test
	 * instance for each test, so the list starts empty.
	 */
	private final List<String> settled = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A page's pending result; Robolectric's JsResult records cancel() instead of reporting it. */
	private JsResult result(String name) {
		// The receiver turns the name and the outcome into one entry, e.g. result("alert")
		// confirmed adds "alert confirmed".
		return new JsResult(done -> settled.add(name + (done.getResult() ? " confirmed" : " cancelled")));
	}

	/**
	 * Clicks a button on the newest dialog, then runs the main looper until that dialog is gone,
	 * so the next call opens on a clean screen.
	 */
	private static AlertDialog click(int button) throws InterruptedException {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		TestHost.idleUntil(() -> !dialog.isShowing());
		return dialog;
	}

	@Test
	public void alertAndConfirmShowTheMessageAndSettleTheResult() throws Exception {
		WebView web = MainScreen.webView(MainScreen.start());
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		String page = shadowOf(web).getLastLoadedUrl();

		// A true return means the client handles the alert itself rather than leaving it to the
		// default.
		assertTrue(chrome.onJsAlert(web, page, "Saved.", result("alert")));
		assertEquals("Saved.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		click(DialogInterface.BUTTON_POSITIVE);

		assertTrue(chrome.onJsConfirm(web, page, "Delete?", result("confirm ok")));
		assertEquals("Delete?", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		click(DialogInterface.BUTTON_POSITIVE);

		// Both positive clicks reached their receivers, in call order.
		assertEquals(List.of("alert confirmed", "confirm ok confirmed"), settled);

		JsResult leave = result("confirm cancel");
		assertTrue(chrome.onJsConfirm(web, page, "Leave?", leave));
		// The negative button cancels, which is checked on the shadow; settled keeps its two
		// earlier entries.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(shadowOf(leave).wasCancelled());
		assertEquals(2, settled.size());
	}
}
