/*
 * Delivers push messages to EkcmMessagingService as the platform does and checks the notifications
 * that result. Messages with service ZalVitra go to the SDK receiver, which posts under
 * PushHost.TAG. Other messages get the app's own channel and a notification that opens
 * LandingActivity. An image URL in the message is fetched from a loopback server before the
 * notification is posted. Each test starts the server and the image server and grants the
 * notification permission.
 */
package co.kr.syletix.ekcmapp.push;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import co.kr.syletix.ekcmapp.R;
import co.kr.syletix.ekcmapp.TestHost;
import co.kr.syletix.ekcmapp.ui.LandingActivity;
import notification.BaseMessagingService;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EkcmMessagingServiceTest {

	private StandInServer server;
	/**
	 * Loopback PNG server: a /WxH path returns a W by H image, any other path 404.
	 */
	private HttpServer images;

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
		images = PushHost.imageServer();
		// Granted up front so that posting notifications does not depend on the permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
	}

	@After
	public void tearDown() {
		images.stop(0);
		server.stop();
	}

	@Test
	public void zalvitraMessageIsHandedWithAllItsPairsToTheSdkReceiver() throws Exception {
		// The test expects the notification under id 7, the value sent as "n".
		PushHost.deliver("service", "ZalVitra", "n", "7", "title", "Sale", "body", "Today only", "promo", "p1");

		Notification notification = PushHost.shown(7);
		assertNotNull(notification);
		assertEquals("Sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent dismissed = shadowOf(notification.deleteIntent).getSavedIntent();
		// The dismiss intent carries every key of the message, e.g. promo=p1.
		assertEquals(new HashSet<>(Arrays.asList("service", "n", "title", "body", "promo")), dismissed.getExtras().keySet());
		assertEquals("p1", dismissed.getStringExtra("promo"));
		// no notification of its own
		assertEquals(1, shadowOf(PushHost.manager()).size());
		// The app's own channel is not created on this route.
		assertNull(PushHost.manager().getNotificationChannel(BaseMessagingService.CHANNEL_ID));
	}

	@Test
	public void otherMessageMakesTheChannelAndANotificationThatOpensLanding() throws Exception {
		// The title and body come as gcm.n.title and gcm.n.body, with a service other than
		// ZalVitra.
		PushHost.deliver("gcm.n.title", "Hello", "gcm.n.body", "World", "service", "other", "promo", "p1");

		NotificationChannel channel = PushHost.manager().getNotificationChannel(BaseMessagingService.CHANNEL_ID);
		// The channel is made with high importance.
		assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
		List<Notification> all = shadowOf(PushHost.manager()).getAllNotifications();
		assertEquals(1, all.size());
		Notification notification = all.get(0);
		assertEquals(BaseMessagingService.CHANNEL_ID, notification.getChannelId());
		assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("World", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
		// Tapping opens LandingActivity with the message's pairs as extras, including promo and
		// gcm.n.title.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(LandingActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("p1", tap.getStringExtra("promo"));
		assertEquals("Hello", tap.getStringExtra("gcm.n.title"));
		// Nothing is posted under the SDK receiver's tag with id -1.
		assertNull(PushHost.shown(-1));
	}

	@Test
	public void imageIsFetchedIntoTheNotificationBeforeItIsShown() throws Exception {
		// The image is 40 by 30; posting waits on the fetch, so the test idles until one
		// notification shows.
		PushHost.deliver("gcm.n.title", "Pic", "gcm.n.image", PushHost.image(images, "40x30"));
		assertTrue(TestHost.idleUntil(() -> shadowOf(PushHost.manager()).size() == 1));
		Notification notification = shadowOf(PushHost.manager()).getAllNotifications().get(0);
		// A height of 30 shows the fetched image became the large icon.
		assertEquals(30, notification.getLargeIcon().getBitmap().getHeight());
		// The notification uses the big picture layout.
		assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));

		// an image that can't be fetched: shown without it
		PushHost.deliver("gcm.n.title", "NoPic", "image", PushHost.image(images, "missing"));
		// The missing path gets a 404, yet a second notification is still posted.
		assertTrue(TestHost.idleUntil(() -> shadowOf(PushHost.manager()).size() == 2));
		for (Notification shown : shadowOf(PushHost.manager()).getAllNotifications()) {
			// Finds the second notification by its title rather than by its place in the list.
			if ("NoPic".equals(shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) {
				assertNull(shown.getLargeIcon());
				return;
			}
		}
		throw new AssertionError("no notification for the message without its image");
	}
}
