/*
 * Tests, under Robolectric, how a push routed to the SDK's receiver becomes a posted notification.
 * The tests cover its id, channel, texts, icons, sound, expanded style, action buttons, colour,
 * category, visibility and badge number. setUp starts a StandInServer for recorded events and a
 * local HttpServer that serves test images. It also grants POST_NOTIFICATIONS, clears the static
 * settings cache and initialises the SDK; tearDown stops both servers. Most tests pass a
 * notification id and key/value pairs to PushHost.route and inspect the Notification it returns.
 * Some first write to the SDK's prefs, to show a configured default replacing the built-in one.
 */
package io.zalvitra.message;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.messaging.PushService;
import app.messaging.SdkRuntime;
import co.kr.syletix.ekcmapp.R;
import co.kr.syletix.ekcmapp.TestHost;
import co.kr.syletix.ekcmapp.push.PushHost;
import co.kr.syletix.ekcmapp.ui.LandingActivity;
import server.StandInServer;
import settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push routed to the SDK receiver becomes its notification, built from the message's keys. */
@RunWith(RobolectricTestRunner.class)
public class ZalvitraFirebaseReceiverTest {

	/**
	 * The channel the tests expect whenever a push names no channel that is registered.
	 */
	private static final String DEFAULT_CHANNEL = "default_notification_channel";

	private StandInServer server;
	/**
	 * Serves bitmaps at URLs built by PushHost.image for a size such as 40x30. The "missing" URL
	 * is used where no picture should load.
	 */
	private HttpServer images;

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
		images = PushHost.imageServer();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		AppSettings.cache.clear();
		PushHost.initSdk(server);
	}

	@After
	public void tearDown() {
		// stop(0) shuts the image server down without waiting for open exchanges to finish.
		images.stop(0);
		server.stop();
	}

	@Test
	public void routedPushIsShownUnderTheSdkTagAndItsDeliveryLogged() throws Exception {
		// The n key matches the id passed to route, since n is what sets the notification id.
		Notification n = PushHost.route(11, "n", "11", "title", "Sale", "body", "Today only", "cid", "c-11", "type", "T", "push_msg_cnt", "1");

		assertNotNull(n);
		assertEquals(DEFAULT_CHANNEL, n.getChannelId());
		NotificationChannel channel = PushHost.manager().getNotificationChannel(DEFAULT_CHANNEL);
		assertEquals("General", channel.getName().toString());
		assertEquals(4, channel.getImportance()); // the importance App configures
		assertEquals("Sale", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Today only", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Sale", n.tickerText.toString());
		assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
		// The auto-cancel flag means a tap also removes the notification.
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// the tap opens the configured move activity (API > 30)
		Intent[] tap = shadowOf(n.contentIntent).getSavedIntents();
		assertEquals(1, tap.length);
		assertEquals(LandingActivity.class.getName(), tap[0].getComponent().getClassName());
		// The delete intent names the receiver class explicitly and carries the cid, so a
		// dismissal comes back to the SDK.
		Intent dismiss = shadowOf(n.deleteIntent).getSavedIntent();
		assertEquals("io.zalvitra.action.PUSH_DELETED", dismiss.getAction());
		assertEquals(ZalvitraFirebaseReceiver.class.getName(), dismiss.getComponent().getClassName());
		assertEquals("c-11", dismiss.getStringExtra("cid"));
		// A PR event for c-11 must reach the server after the notification is posted.
		assertTrue(TestHost.idleUntil(() -> PushHost.hasEvent(server, "PR", "c-11")));
	}

	@Test
	public void idComesFromNOrTitleAndBodyAndChannelFromARegisteredPnCid() throws Exception {
		// The default channel is created in advance with the name Mine and importance 2. The last
		// assertion can then show that the SDK leaves an existing channel alone.
		PushHost.manager().createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL, "Mine", 2));
		PushHost.manager().createNotificationChannel(new NotificationChannel("promo", "Promo", 3));

		// deliver runs the whole receive path with service=zalvitra. Without n, the id is the
		// hashCode of title and body joined together, here "Hithere".hashCode().
		PushHost.deliver("service", "zalvitra", "title", "Hi", "body", "there");
		assertNotNull(PushHost.shown("Hithere".hashCode()));
		// An n that is not an integer gives id -1.
		PushHost.deliver("service", "zalvitra", "n", "x", "title", "bad id");
		assertNotNull(PushHost.shown(-1));

		// pn_cid is used only when that channel already exists; an unknown channel falls back to
		// the default.
		assertEquals("promo", PushHost.route(21, "n", "21", "pn_cid", "promo").getChannelId());
		assertEquals(DEFAULT_CHANNEL, PushHost.route(22, "n", "22", "pn_cid", "unknown").getChannelId());
		// the default channel is made only when missing
		assertEquals("Mine", PushHost.manager().getNotificationChannel(DEFAULT_CHANNEL).getName().toString());
	}

	@Test
	public void iconsSoundAndSubText() throws Exception {
		SharedPreferences prefs = SdkRuntime.sdk.prefs;
		String small = RuntimeEnvironment.getApplication().getString(R.string.KEY_VARIABLE_PUSH_SMALL_NOTIFICATION_ICON);
		String large = RuntimeEnvironment.getApplication().getString(R.string.KEY_VARIABLE_PUSH_LARGE_NOTIFICATION_ICON);
		// The icon prefs hold resource names written as package:type/name. The small one here
		// resolves to android.R.drawable.ic_dialog_info.
		prefs.edit().putString(small, "android:drawable/ic_dialog_info").putString(large, "co.kr.syletix.ekcmapp:mipmap/ic_launcher").commit();

		// With s set to d, the test expects the DEFAULT_SOUND bit. sub_txt becomes the sub text.
		Notification configured = PushHost.route(31, "n", "31", "s", "d", "sub_txt", "from the shop");
		assertEquals(android.R.drawable.ic_dialog_info, configured.getSmallIcon().getResId());
		assertNotNull(configured.getLargeIcon());
		assertTrue((configured.defaults & Notification.DEFAULT_SOUND) != 0);
		assertEquals("from the shop", configured.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());

		prefs.edit().remove(small).remove(large).commit();
		Notification plain = PushHost.route(32, "n", "32");
		assertEquals(R.mipmap.ic_launcher, plain.getSmallIcon().getResId()); // the app's icon
		assertNull(plain.getLargeIcon());

		String sound = "android.resource://co.kr.syletix.ekcmapp/raw/ding";
		// When s holds a URI, it becomes the notification's sound, with notification usage and
		// sonification content type. l_icon is downloaded as the large icon, and its height of 30
		// is kept.
		Notification custom = PushHost.route(33, "n", "33", "s", sound, "l_icon", PushHost.image(images, "40x30"));
		assertEquals(Uri.parse(sound), custom.sound);
		assertEquals(AudioAttributes.USAGE_NOTIFICATION, custom.audioAttributes.getUsage());
		assertEquals(AudioAttributes.CONTENT_TYPE_SONIFICATION, custom.audioAttributes.getContentType());
		assertEquals(30, custom.getLargeIcon().getBitmap().getHeight());
	}

	@Test
	public void bigPictureOrBigTextStyle() throws Exception {
		// img_url gives the big picture and b_l_icon the large icon for the expanded view. b_title
		// and b_body become the big title and the summary.
		Notification picture = PushHost.route(41, "n", "41", "b_title", "Big", "b_body", "Summary",
				"img_url", PushHost.image(images, "400x100"), "b_l_icon", PushHost.image(images, "20x20"));
		assertEquals(Notification.BigPictureStyle.class.getName(), picture.extras.getString(Notification.EXTRA_TEMPLATE));
		Bitmap scaled = picture(picture);
		// wide: 192dp high, twice that wide but at most the screen width
		android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// 192dp converted to pixels with integer division: 192 px at 160 dpi, 384 at 320 dpi and
		// 288 at 240 dpi. At 320 dpi the expected width is min(768, widthPixels).
		int height = screen.densityDpi * 192 / 160;
		assertEquals(height, scaled.getHeight());
		assertEquals(Math.min(2 * height, screen.widthPixels), scaled.getWidth());
		assertEquals("Big", picture.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
		assertEquals("Summary", picture.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
		assertNotNull(picture.extras.getParcelable(Notification.EXTRA_LARGE_ICON_BIG));

		// Without img_url, a b_l_icon on its own still selects BigPictureStyle.
		Notification iconOnly = PushHost.route(42, "n", "42", "b_title", "Big", "b_body", "Summary", "b_l_icon", PushHost.image(images, "20x20"));
		assertEquals(Notification.BigPictureStyle.class.getName(), iconOnly.extras.getString(Notification.EXTRA_TEMPLATE));
		assertNotNull(iconOnly.extras.getParcelable(Notification.EXTRA_LARGE_ICON_BIG));

		// When the image cannot be loaded, the style falls back to BigTextStyle, with b_body as
		// the big text.
		Notification text = PushHost.route(43, "n", "43", "b_title", "Big", "b_body", "Long text", "img_url", PushHost.image(images, "missing"));
		assertEquals(Notification.BigTextStyle.class.getName(), text.extras.getString(Notification.EXTRA_TEMPLATE));
		assertEquals("Long text", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals("Big", text.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());

		// A b_title on its own applies no style, so EXTRA_TEMPLATE is absent.
		assertNull(PushHost.route(44, "n", "44", "b_title", "Big only").extras.getString(Notification.EXTRA_TEMPLATE));
	}

	@Test
	public void actionsAccentColourCategoryVisibilityAndBadge() throws Exception {
		// ac_color is a #RRGGBB string, p_ct the category, p_vs the visibility and pn_bc the badge
		// number.
		Notification n = PushHost.route(51, "n", "51", "pa_type_0", "pa_none", "pa_txt_0", "Later", "pa_type_1", "pa_none", "pa_txt_1", "Never",
				"ac_color", "#FF0000", "p_ct", "promo", "p_vs", "-1", "pn_bc", "3");
		assertEquals(2, n.actions.length);
		assertEquals("Later", n.actions[0].title.toString());
		assertEquals("Never", n.actions[1].title.toString());
		Intent button = shadowOf(n.actions[1].actionIntent).getSavedIntent();
		assertEquals("io.zalvitra.action.PUSH_ACTION_CLICKED", button.getAction());
		assertEquals("pa_none", button.getStringExtra("push_action_type"));
		// push_action_index tells the receiver which button was pressed. The -1 default makes a
		// missing extra fail the assertion.
		assertEquals(1, button.getIntExtra("push_action_index", -1));
		// A six-digit colour is parsed with full alpha, so #FF0000 becomes 0xFFFF0000.
		assertEquals(0xFFFF0000, n.color);
		assertEquals("promo", n.category);
		assertEquals(Notification.VISIBILITY_SECRET, n.visibility);
		assertEquals(3, n.number);

		String colourKey = RuntimeEnvironment.getApplication().getString(R.string.KEY_VARIABLE_DEFAULT_NOTIFICATION_ACCENT_COLOR);
		// Without ac_color, the accent colour is read from the SDK's prefs.
		SdkRuntime.sdk.prefs.edit().putInt(colourKey, 0xFF00FF00).commit();
		Notification other = PushHost.route(52, "n", "52", "p_vs", "5");
		assertEquals(0xFF00FF00, other.color);
		assertEquals(Notification.VISIBILITY_PRIVATE, other.visibility); // 5 is not a visibility
		// actions may be null when there are no buttons, so null and an empty array both count as
		// none.
		assertEquals(0, other.actions == null ? 0 : other.actions.length);
		// A colour that cannot be parsed must not stop the notification from being posted.
		assertNotNull(PushHost.route(53, "n", "53", "ac_color", "not a colour"));
	}

	@Test
	public void deletedMessagesReportIsOnlyLogged() {
		// A deleted_messages report sent with the receive action is handed straight to
		// PushService.receiver, and no notification may result.
		Intent report = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages").putExtra("total_deleted", 3);
		PushService.receiver.onReceive(RuntimeEnvironment.getApplication(), report);
		assertEquals(0, shadowOf(PushHost.manager()).size());
	}

	/**
	 * The big picture can be stored as a Bitmap in EXTRA_PICTURE or as an Icon in
	 * EXTRA_PICTURE_ICON, which was added in API 31, so both are checked.
	 */
	private static Bitmap picture(Notification n) {
		Bitmap bitmap = n.extras.getParcelable(Notification.EXTRA_PICTURE);
		if (bitmap != null) return bitmap;
		Icon icon = n.extras.getParcelable(Notification.EXTRA_PICTURE_ICON);
		return icon.getBitmap();
	}
}
