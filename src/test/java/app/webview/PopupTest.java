/*
 * Covers window.open on the main screen: onCreateWindow opens a PopupWebView dialog with its own
 * web view and bridge, and the popup registers in the static PopupWebView.openPopups list. The
 * tests check how a popup handles back and history messages and closes at the last page, how the
 * page or the close button dismisses it, and that in ExternalBrowser mode the first navigation
 * goes to an outside activity. Because openPopups is static, it is cleared after each test.
 */
package app.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.screens.MainWebChromeClient;
import app.screens.WebClientHandler;
import co.kr.syletix.ekcmapp.TestHost;
import co.kr.syletix.ekcmapp.ui.MainActivity;
import kr.ds.helper.web.DefaultWebBridge;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** window.open: the popup dialog with its own web view and bridge, its closing, and the external-browser mode. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
	}

	@After
	public void tearDown() {
		// The list outlives the activity, so popups left from one test would skew the size checks
		// of the next.
		PopupWebView.openPopups.clear();
		server.stop();
	}

	/** window.open as the web view reports it: onCreateWindow with a transport message; returns the new view. */
	private static WebView open(WebChromeClient chrome, WebView opener) throws InterruptedException {
		// The transport travels in a message on a main-looper handler, as the platform hands it to
		// onCreateWindow; the client is expected to put the new view into it.
		WebView.WebViewTransport transport = opener.new WebViewTransport();
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		assertTrue(chrome.onCreateWindow(opener, false, true, message));
		// The new view shows up in the transport only after the main looper has run, so the test
		// idles until it is there.
		TestHost.idleUntil(() -> transport.getWebView() != null);
		return transport.getWebView();
	}

	@Test
	public void windowOpenShowsAPopupWithTitleBarAndItsOwnHistory() throws Exception {
		MainActivity activity = MainScreen.start();
		WebView main = MainScreen.webView(activity);
		WebView web = open(shadowOf(main).getWebChromeClient(), main);

		// The popup is the newest dialog, and its binding holds the same view the transport got.
		PopupWebView popup = (PopupWebView) ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertSame(popup.binding.webView, web);
		// Registration in openPopups can happen on a later looper pass than the dialog's show, so
		// this waits for it.
		assertTrue(TestHost.idleUntil(() -> PopupWebView.openPopups.contains(popup)));
		assertEquals(View.VISIBLE, ((View) popup.binding.titleBar).getVisibility());
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Order");
		assertEquals("Order", ((TextView) popup.binding.titleView).getText().toString());

		DefaultWebBridge bridge = (DefaultWebBridge) shadowOf(web).getJavascriptInterface("AppInterface");
		DefaultWebBridge mainBridge = (DefaultWebBridge) shadowOf(main).getJavascriptInterface("AppInterface");
		assertNotSame(mainBridge, bridge);
		// Each popup gets its own bridge object, but it shares the main bridge's handlers: the
		// "login" handler is the very same instance.
		assertSame(mainBridge.getHandler("login"), bridge.getHandler("login"));

		// With history to go back to, both the back key and the page's history/back message call
		// goBack on the popup's view: 2 calls, none on the main view.
		shadowOf(web).setCanGoBack(true);
		popup.onBackPressed();
		MainScreen.post(web, "{\"name\":\"history\",\"action\":\"back\"}");
		TestHost.idleUntil(() -> shadowOf(web).getGoBackInvocations() == 2);
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		assertEquals(0, shadowOf(main).getGoBackInvocations());

		// With no history left, the same message closes the popup instead, takes it off the list
		// and leaves the activity running.
		shadowOf(web).setCanGoBack(false);
		MainScreen.post(web, "{\"name\":\"history\",\"action\":\"back\"}");
		assertTrue(TestHost.idleUntil(() -> !popup.isShowing()));
		assertFalse(PopupWebView.openPopups.contains(popup));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void closingByPageOrButtonDismissesThePopupAndTakesItOffTheList() throws Exception {
		WebView main = MainScreen.webView(MainScreen.start());
		WebChromeClient chrome = shadowOf(main).getWebChromeClient();

		// Two window.open calls give two popups with distinct views, both registered.
		WebView byPage = open(chrome, main);
		PopupWebView pagePopup = (PopupWebView) ShadowDialog.getLatestDialog();
		WebView byButton = open(chrome, main);
		PopupWebView buttonPopup = (PopupWebView) ShadowDialog.getLatestDialog();
		assertNotSame(byPage, byButton);
		assertTrue(TestHost.idleUntil(() -> PopupWebView.openPopups.size() == 2));

		// One popup is closed by the page (onCloseWindow), the other by its close button; both
		// must be dismissed and unlisted.
		shadowOf(byPage).getWebChromeClient().onCloseWindow(byPage);
		((View) buttonPopup.binding.close).performClick();
		TestHost.idleUntil(() -> PopupWebView.openPopups.isEmpty());

		assertFalse(pagePopup.isShowing());
		assertFalse(buttonPopup.isShowing());
		assertTrue(PopupWebView.openPopups.isEmpty());
	}

	@Test
	public void inExternalBrowserModeTheFirstNavigationGoesToTheBrowser() throws Exception {
		MainActivity activity = MainScreen.start();
		WebView main = MainScreen.webView(activity);
		// A separate chrome client reuses the activity's file chooser helper, bridge and upload
		// callback but runs in OpenMode.ExternalBrowser.
		MainWebChromeClient chrome = new MainWebChromeClient(activity, activity.chromeClient.getFileChooseHelper(),
				activity.bridge, (WebClientHandler) activity.chromeClient.getUploadCallback(), OpenMode.ExternalBrowser);
		WebView hidden = open(chrome, main);
		assertNotNull(hidden);
		// Clears the activities started so far, so the next started activity is the one the
		// navigation causes.
		shadowOf(activity).clearNextStartedActivities();

		String target = "https://partner.webapp.example/offer";
		// The hidden view's first main-frame navigation is taken over (true) and opens ACTION_VIEW
		// on the target; no popup is registered.
		assertTrue(shadowOf(hidden).getWebViewClient().shouldOverrideUrlLoading(hidden, MainScreen.request(target, true)));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(target), view.getData());
		assertTrue(PopupWebView.openPopups.isEmpty());
	}
}
