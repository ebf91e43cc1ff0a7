/*
 * Tests, under Robolectric, how the SDK's receiver reacts to the broadcasts its notifications
 * send: a tap, a dismissal, an action button and a cancel request. setUp starts a StandInServer,
 * grants the notification permission, clears the settings cache and initialises the SDK against
 * that server. Each test then sends a broadcast, either through a PendingIntent from a routed
 * notification or directly, and waits on the main looper with TestHost.idleUntil. Results are read
 * back from the shadow application: broadcast finds a sent intent by action, and started drains
 * the queue of started activities. PushHost.hasEvent asks the server whether an event was recorded
 * for a campaign id. click and action clear the recorded broadcasts first, so broadcast sees only
 * what that one send produced.
 */
package io.zalvitra.message;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.messaging.SdkRuntime;
import app.push.PushNotificationUtils;
import co.kr.syletix.ekcmapp.R;
import co.kr.syletix.ekcmapp.TestHost;
import co.kr.syletix.ekcmapp.push.PushHost;
import co.kr.syletix.ekcmapp.ui.IntroActivity;
import co.kr.syletix.ekcmapp.ui.LandingActivity;
import server.StandInServer;
import settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The broadcasts the SDK's notifications send back to its receiver: click, delete, action button, cancel. */
@RunWith(RobolectricTestRunner.class)
public class ZalvitraBroadcastsTest {

	/**
	 * Started fresh for every test and stopped in tearDown, so hasEvent only finds events recorded
	 * during the current test.
	 */
	private StandInServer server;
	private Application app;
	/**
	 * Built from the package name so it matches the application id the test build runs under. For
	 * example, package x.y gives x.y.intent.PUSH_NOTIFICATION_OPENED.
	 */
	private String opened;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		opened = app.getPackageName() + ".intent.PUSH_NOTIFICATION_OPENED";
		server = TestHost.startServer();
		// Granted before the SDK starts, so posting is not blocked by the runtime notification
		// permission that Android 13 added.
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		// The cache is a static field, so values cached by an earlier test in the same JVM would
		// otherwise carry over into this one.
		AppSettings.cache.clear();
		PushHost.initSdk(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void clickLogsTheOpenBroadcastsItAndOpensTheDeepLink() throws Exception {
		// cid is the campaign id the test looks for in both the recorded event and the opened
		// broadcast. deep_link is the URI the test expects to be opened with ACTION_VIEW.
		click("cid", "c-61", "type", "T", "push_msg_cnt", "1", "deep_link", "ekcm://web?link=/sale");

		// The server must record a PO event for c-61. idleUntil reports whether the condition came
		// true, which is why assertTrue wraps it.
		assertTrue(TestHost.idleUntil(() -> PushHost.hasEvent(server, "PO", "c-61")));
		assertEquals("c-61", broadcast(opened).getStringExtra("cid"));
		List<Intent> started = started();
		// Exactly one activity may start: the deep link itself, with no launch screen beside it.
		assertEquals(1, started.size());
		assertEquals(Intent.ACTION_VIEW, started.get(0).getAction());
		assertEquals("ekcm://web?link=/sale", started.get(0).getDataString());
	}

	@Test
	public void clickOpensTheWebLinkTheMoveActivityOrTheLaunchScreen() throws Exception {
		// A url_link is expected to open as a Custom Tab, that is an ACTION_VIEW intent carrying
		// the Custom Tabs session extra. The test checks the last activity started.
		click("cid", "c-62", "url_link", "https://shop.example/sale");
		List<Intent> started = started();
		Intent link = started.get(started.size() - 1);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://shop.example/sale", link.getDataString());
		assertTrue(link.hasExtra("android.support.customtabs.extra.SESSION"));

		// With no link at all, the tap falls back to the move activity, LandingActivity, and
		// passes the cid along to it.
		click("cid", "c-63");
		started = started();
		assertEquals(LandingActivity.class.getName(), started.get(0).getComponent().getClassName());
		assertEquals("c-63", started.get(0).getStringExtra("cid"));

		// Turning the move-activity switch off in the SDK's own prefs makes the same kind of tap
		// start IntroActivity instead.
		String move = app.getString(R.string.KEY_VARIABLE_PUSH_MOVE_ACTIVITY_ENABLED);
		SdkRuntime.sdk.prefs.edit().putBoolean(move, false).commit();
		click("cid", "c-64");
		started = started();
		assertEquals(IntroActivity.class.getName(), started.get(0).getComponent().getClassName());
		assertEquals("c-64", started.get(0).getStringExtra("cid"));

		// neither deep links nor a move activity: nothing opens
		SdkRuntime.sdk.prefs.edit().putBoolean(app.getString(R.string.KEY_VARIABLE_HANDLE_PUSH_DEEP_LINKS), false).commit();
		// Even when nothing starts, the opened broadcast must still be sent, because click waits
		// for it and fails without it.
		click("cid", "c-65");
		assertTrue(started().isEmpty());
		assertNotNull(broadcast(opened));
	}

	@Test
	public void dismissingTheNotificationLogsTheDeleteAndBroadcastsIt() throws Exception {
		// route posts the push under notification id 71 and returns the Notification that is
		// shown. Sending its deleteIntent plays the user swiping it away.
		Notification n = PushHost.route(71, "n", "71", "title", "Sale", "cid", "c-71", "type", "T", "push_msg_cnt", "1");
		n.deleteIntent.send();

		// A PD event must be recorded, followed by a DELETED broadcast that carries the same cid.
		assertTrue(TestHost.idleUntil(() -> PushHost.hasEvent(server, "PD", "c-71")));
		assertEquals("c-71", broadcast(app.getPackageName() + ".intent.PUSH_NOTIFICATION_DELETED").getStringExtra("cid"));
	}

	@Test
	public void actionButtonCancelsTheNotificationAndOpensByType() throws Exception {
		// Each button pairs pa_type_i with pa_txt_i, starting at index 0. pa_uri_2 gives the third
		// button its own URI, which differs from url_link.
		String[] push = {"n", "81", "title", "Sale", "pa_type_0", "pa_none", "pa_txt_0", "Later", "pa_type_1", "pa_open", "pa_txt_1", "Open",
				"pa_type_2", "pa_uri", "pa_txt_2", "Shop", "pa_uri_2", "https://shop.example/a", "url_link", "https://shop.example/u"};
		Notification n = PushHost.route(81, push);
		assertEquals(3, n.actions.length);
		// The pa_none button must cancel the notification and open nothing.
		n.actions[0].actionIntent.send();
		assertTrue(TestHost.idleUntil(() -> PushHost.shown(81) == null));
		assertNull(broadcast(opened));

		// The push is routed again because the first button removed it. The pa_uri button must put
		// its own pa_uri_2, not url_link, in the deep_link extra of the opened broadcast.
		PushHost.route(81, push).actions[2].actionIntent.send();
		assertTrue(TestHost.idleUntil(() -> PushHost.shown(81) == null && broadcast(opened) != null));
		assertEquals("https://shop.example/a", broadcast(opened).getStringExtra("deep_link"));

		PushHost.route(82, "n", "82");
		// A pa_open broadcast sent directly, carrying a deep_link extra: the notification must go
		// away and no deep_link may appear in the opened broadcast.
		action("pa_open", 82, "deep_link", "ekcm://web?link=/x");
		assertTrue(TestHost.idleUntil(() -> PushHost.shown(82) == null));
		assertNull(broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); // refused from Android 12 on
		assertFalse(broadcast(opened).hasExtra("deep_link"));


		PushHost.route(84, "n", "84");
		// A missing type (null) and an unrecognised type are both ignored. Notification 84 stays
		// shown and nothing is opened.
		action(null, 84);
		action("pa_unknown", 84);
		assertNotNull(PushHost.shown(84));
		assertNull(broadcast(opened));
	}

	@Test
	public void cancelRemovesThatIdUnderTheSdkTagOnly() throws Exception {
		PushHost.route(91, "n", "91");
		// A second notification with the same id 91 but no tag is posted straight to the manager.
		// Cancelling must leave this untagged one (tag null) in place.
		PushHost.manager().notify(91, new Notification.Builder(app, "other").setSmallIcon(R.mipmap.ic_launcher).build());

		PushNotificationUtils.cancelNotification(app, 91);
		assertTrue(TestHost.idleUntil(() -> PushHost.shown(91) == null));
		assertNotNull(shadowOf(PushHost.manager()).getNotification(null, 91));
	}

	/** The click broadcast as a notification sends it (API <= 30). */
	private void click(String... pairs) throws Exception {
		// The pairs alternate key and value. An odd count throws ArrayIndexOutOfBoundsException on
		// pairs[i + 1].
		Bundle extras = new Bundle();
		for (int i = 0; i < pairs.length; i += 2) extras.putString(pairs[i], pairs[i + 1]);
		shadowOf(app).clearBroadcastIntents();
		// Calling send() on the returned PendingIntent delivers the clicked broadcast. The wait
		// after it means every click must end in an opened broadcast.
		PushNotificationUtils.createBroadcastIntent(app, "io.zalvitra.action.PUSH_CLICKED", extras).send();
		assertTrue(TestHost.idleUntil(() -> broadcast(opened) != null));
	}

	/** An action button's broadcast of the given type for notification nid. */
	private void action(String type, int nid, String... pairs) throws Exception {
		// Built by hand rather than taken from a notification's button, so a test can send a null
		// or unknown type and extras that no notification carries.
		Intent intent = new Intent("io.zalvitra.action.PUSH_ACTION_CLICKED").setClass(app, ZalvitraFirebaseReceiver.class)
				.putExtra("push_action_type", type).putExtra("nid", nid);
		for (int i = 0; i < pairs.length; i += 2) intent.putExtra(pairs[i], pairs[i + 1]);
		shadowOf(app).clearBroadcastIntents();
		app.sendBroadcast(intent);
		TestHost.idleUntil(() -> true); // the receiver runs on the main looper
	}

	/**
	 * Returns the first intent with the given action among those recorded since the last
	 * clearBroadcastIntents, or null if there is none.
	 */
	private Intent broadcast(String action) {
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) return intent;
		}
		return null;
	}

	private List<Intent> started() {
		List<Intent> started = new ArrayList<>();
		// getNextStartedActivity removes each intent as it returns it, so this drains the queue; a
		// second call straight after returns an empty list.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(next);
		return started;
	}
}
