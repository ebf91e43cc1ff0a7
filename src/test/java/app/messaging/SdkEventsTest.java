package app.messaging;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Future;

import app.data.model.CampaignKeyData;
import co.kr.syletix.ekcmapp.App;
import co.kr.syletix.ekcmapp.R;
import co.kr.syletix.ekcmapp.TestHost;
import co.kr.syletix.ekcmapp.push.EkcmMessagingService;
import co.kr.syletix.ekcmapp.ui.MainActivity;
import config.WebConfig;
import io.zalvitra.message.ZalvitraFirebaseReceiver;
import prefs.PrefsStore;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push SDK's events, each from its real start, against the stand-in SDK server (server.events). The server is
 * started once for the class, so that it listens before App.onCreate queues the init of each test.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkEventsTest {

	/**
	 * Send times are formatted as UTC with milliseconds and a literal Z; minutesFromNow builds
	 * them in this pattern.
	 */
	private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	/**
	 * Log text under SdkService.TAG that the tests count; the rejected-key test expects one more
	 * such line per task run.
	 */
	private static final String UNAUTHENTICATED = "Authentication failure";

	private static StandInServer server;
	/**
	 * The server's original key, put back after each test because one test changes it.
	 */
	private static String serviceKey;

	private final App app = (App) RuntimeEnvironment.getApplication();
	/**
	 * The shared SDK instance that App.onCreate initialises; its executor, prefs and store are
	 * what the tests inspect.
	 */
	private final SdkService sdk = SdkRuntime.sdk;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestHost.startServer();
		serviceKey = server.settings.getProperty("serviceKey");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void waitForAppStart() throws Exception {
		// send times are UTC-marked; the device keeps another zone
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
		// Lets the init queued by this test's App.onCreate finish before the test body reads
		// anything.
		idle();
	}

	@After
	public void forgetTheRun() throws Exception {
		// Drains every task first, so none can record an event after the events are cleared below.
		idle();
		TimeZone.setDefault(null);
		// Marks the SDK as not initialised, so the next test's app start runs the init again.
		SdkService.initialized = false;
		server.events.clear();
		server.settings.setProperty("serviceKey", serviceKey);
	}

	@Test
	public void appStartInitialisesTheSdkWithItsServiceKeyAndPackage() {
		// single fails unless the server got exactly one init call.
		JsonObject init = single("/sdk/service/init");
		assertEquals("DEV_SERVICE_KEY", init.get("serviceKey").getAsString());
		assertEquals(app.getPackageName(), init.getAsJsonObject("appData").get("packageName").getAsString());
		assertEquals(sdk.getOrCreateUuid(), init.get("uuid").getAsString());
		assertTrue(SdkService.initialized);
		// After init, the prefs hold the server's reply and an empty pending list.
		assertEquals("{\"result\":\"OK\"}", sdk.prefsStore.getString(PrefsStore.KEY_CAMPAIGN_KEYS, null));
		assertEquals("[]", sdk.prefsStore.getString(PrefsStore.KEY_PENDING_LIST, null));
	}

	@Test
	public void aRejectedKeyLeavesTheSdkUninitialisedAndEveryLaterTaskSendsNothing() throws Exception {
		// the server knows another key: the app starts again against it
		server.settings.setProperty("serviceKey", "ANOTHER_SERVICE_KEY");
		// Resets the state the earlier start left behind, so this start is judged on its own.
		SdkService.initialized = false;
		server.events.clear();
		app.onCreate();
		idle();
		assertFalse(SdkService.initialized);
		Intent campaign = new Intent().putExtras(push("cmp-1"));
		// One task of each kind and mode the tests use, each of which would normally send a
		// request.
		Runnable[] later = {new DeviceInfoTask(sdk, 0), new ServiceLoginTask(sdk, "member01", 0),
				new ServiceLoginTask(sdk, WebConfig.baseUrl, 1), new ServiceLoginTask(sdk, "fcm-token", 2),
				new AgreedPushTask(sdk, true, 0), new AgreedPushTask(sdk, true, 1),
				new PushDeliveryLogger(sdk, "cmp-1", "N", "1", null), new PushCampaignTask(sdk, campaign, 0),
				new PushCampaignTask(sdk, campaign, 1)};
		// The log keeps lines from the earlier start, so failures are counted from this baseline.
		int failures = count(SdkService.TAG, UNAUTHENTICATED);
		for (Runnable task : later) {
			run(task);
		}
		// Each task logged exactly one authentication failure and sent nothing.
		assertEquals(later.length, count(SdkService.TAG, UNAUTHENTICATED) - failures);
		assertTrue(server.events.toString(), server.events.isEmpty());
	}

	@Test
	public void anEmptyKeyIsReportedAndNothingIsQueued() {
		// a fresh install (no stored key) of an app whose service key resources are empty
		sdk.prefs.edit().clear().commit();
		SyncState.apiKey = null;
		// The executor's lifetime task count; it must be unchanged after the failed start.
		long queued = sdk.executor.getTaskCount();
		App fresh = new App();
		Context base = new ContextWrapper(app.getBaseContext()) {
			@Override
			public Resources getResources() {
				Resources resources = super.getResources();
				return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
					@Override
					public String getString(int id) {
						// Both service-key strings resolve to "", while every other resource reads
						// as usual.
						return id == R.string.zalvitra_service_key_dev || id == R.string.zalvitra_service_key ? "" : super.getString(id);
					}
				};
			}
		};
		// attachBaseContext is protected, so reflection sets the wrapper as the fresh App's base
		// context.
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, fresh, "attachBaseContext",
				ReflectionHelpers.ClassParameter.from(Context.class, base));
		try {
			fresh.onCreate();
		} finally {
			// Puts the test's application back as App.instance even if onCreate throws.
			App.instance = app;
		}
		assertEquals(1, count(SyncHolder.TAG, "Api Key is Empty"));
		assertEquals(1, count(SdkService.TAG, UNAUTHENTICATED));
		// An unchanged task count shows that no SDK task was queued.
		assertEquals(queued, sdk.executor.getTaskCount());
		assertNull(sdk.prefsStore.getString(PrefsStore.KEY_PENDING_LIST, null));
	}

	@Test
	public void appStartSendsTheDeviceInfo() throws Exception {
		JsonObject appData = single("/sdk/service/device").getAsJsonObject("appData");
		// The SDK version string the device call reports.
		assertEquals("1.0.48", appData.get("zalvitraSDK").getAsString());
		assertEquals(Build.MODEL, appData.get("deviceModel").getAsString());
		assertEquals(Build.VERSION.RELEASE, appData.get("deviceOS").getAsString());
		assertEquals(Build.VERSION.INCREMENTAL, appData.get("firmwareName").getAsString());
		assertEquals(Build.VERSION.SDK_INT, appData.get("deviceSDK").getAsInt());
		assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(), appData.get("appName").getAsString());
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, appData.get("appVersion").getAsString());
	}

	@Test
	public void theLocationIsSentOnlyWithBothPermissionsAndALocation() throws Exception {
		// App start alone sends no push event.
		assertTrue(sent("/sdk/event/push").isEmpty());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5665);
		here.setLongitude(126.978);
		here.setTime(System.currentTimeMillis());
		// A last known GPS location is available, but only fine location permission is granted at
		// first.
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		run(new DeviceInfoTask(sdk, 1));
		// With only one of the two permissions, mode 1 sends no location.
		assertTrue(sent("/sdk/event/push").isEmpty());
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		run(new DeviceInfoTask(sdk, 1));
		JsonObject location = single("/sdk/event/push");
		// The location is sent as a push event of type "LC" on channel "MA".
		assertEquals("LC", location.get("eventType").getAsString());
		assertEquals("MA", location.get("eventChannel").getAsString());
		assertEquals(37.5665, location.getAsJsonObject("appData").get("latitude").getAsDouble(), 1e-9);
		assertEquals(126.978, location.getAsJsonObject("appData").get("longitude").getAsDouble(), 1e-9);
	}

	@Test
	public void aMemberLoginIsStoredAndAnotherMemberGetsAFreshToken() throws Exception {
		run(new ServiceLoginTask(sdk, "", 0));
		run(new ServiceLoginTask(sdk, "   ", 0));
		// Empty and blank member ids send no login.
		assertTrue(sent("/sdk/service/login").isEmpty());
		run(new ServiceLoginTask(sdk, "member01", 0));
		// Repeating member01 still sends a login, so three logins are sent in all.
		run(new ServiceLoginTask(sdk, "member01", 0));
		run(new ServiceLoginTask(sdk, "member02", 0));
		List<JsonObject> logins = sent("/sdk/service/login");
		assertEquals(3, logins.size());
		assertEquals("member01", logins.get(0).get("memberId").getAsString());
		assertEquals("DEV_SERVICE_KEY", logins.get(0).get("serviceKey").getAsString());
		assertFalse(logins.get(0).has("token"));
		assertFalse(logins.get(1).has("token"));
		assertEquals("member02", logins.get(2).get("memberId").getAsString());
		// Switching to member02 sends a token that differs from the device uuid.
		assertNotEquals(sdk.getOrCreateUuid(), logins.get(2).get("token").getAsString());
		// The stored member id is the latest one, wrapped in JSON.
		assertEquals("{\"memberId\":\"member02\"}", sdk.prefsStore.getString(PrefsStore.KEY_MEMBER_ID, null));
	}

	@Test
	public void aFinishedPageSendsItsSdkCookiesOnceAndStoresTheRecentGoods() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the tasks queued by the activity's start finish before the cookies are set.
		idle();
		String page = WebConfig.baseUrl + "/goods/1";
		// Cookie names come from string resources formatted with the encoded service key.
		String key = SdkHelpers.encodeKey("DEV_SERVICE_KEY");
		CookieManager cookies = CookieManager.getInstance();
		cookies.setCookie(page, app.getString(R.string.KEY_VARIABLE_ZALVITRA_CK, key) + "=CK-1");
		cookies.setCookie(page, app.getString(R.string.KEY_VARIABLE_ZALVITRA_UI, key) + "=UI-1");
		// The recent goods cookie is URL-encoded "G1,G2", and the SDK stores it as a JSON array.
		cookies.setCookie(page, app.getString(R.string.KEY_VARIABLE_ZALVITRA_RECENT_GOODS, key) + "=" + URLEncoder.encode("G1,G2", "UTF-8"));
		// Calls the activity's client directly with the WebView found in its view tree.
		activity.webClient.onPageFinished(findWebView(activity.getWindow().getDecorView()), page);
		idle();
		JsonObject web = single("/sdk/service/webview");
		assertEquals("CK-1", web.get("ck").getAsString());
		assertEquals("UI-1", web.get("ui").getAsString());
		assertEquals(sdk.getOrCreateUuid(), web.get("token").getAsString());
		assertEquals("[\"G1\",\"G2\"]", sdk.prefsStore.getString(PrefsStore.KEY_RECENT_GOODS, null));
		// Marks the cookies as already sent, with a sync time five minutes ago, so the next page
		// finish must send nothing.
		sdk.prefs.edit().putBoolean(PrefsStore.KEY_ALREADY_SENT, true).putString(PrefsStore.KEY_WEB_COOKIE_SYNC, minutesFromNow(-5)).commit();
		activity.webClient.onPageFinished(findWebView(activity.getWindow().getDecorView()), page);
		idle();
		assertEquals(1, sent("/sdk/service/webview").size());
	}

	@Test
	public void aNewPushTokenIsSentAndAnEmptyOneIsNot() throws Exception {
		// Mode 2 carries the push token, and an empty token sends nothing.
		run(new ServiceLoginTask(sdk, "", 2));
		assertTrue(sent("/sdk/service/token").isEmpty());
		run(new ServiceLoginTask(sdk, "fcm-token-1", 2));
		JsonObject token = single("/sdk/service/token");
		assertEquals("fcm-token-1", token.getAsJsonObject("appData").get("token").getAsString());
		// appData.token holds the FCM token, while the body's token is the device uuid.
		assertEquals(sdk.getOrCreateUuid(), token.get("token").getAsString());
	}

	@Test
	public void theAgreedFlagsAreSentAsAdvertisingAndPush() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// The bridge message turns advertising consent on.
		activity.bridge.postMessage("{\"name\":\"push\",\"action\":\"changeSetting\",\"data\":{\"agreeAdYn\":\"Y\"}}");
		idle();
		// Mode 1 sends the push consent, here false.
		run(new AgreedPushTask(sdk, false, 1));
		List<JsonObject> agreed = sent("/sdk/service/agreed");
		// Two calls in order: "AA" from the bridge, then "AP" from the task. Each call carries
		// only its own flag.
		assertEquals(2, agreed.size());
		JsonObject advertising = agreed.get(0).getAsJsonObject("appData");
		assertEquals("AA", advertising.get("agreedType").getAsString());
		assertTrue(advertising.get("agreedAA").getAsBoolean());
		assertFalse(advertising.has("agreedAP"));
		JsonObject push = agreed.get(1).getAsJsonObject("appData");
		assertEquals("AP", push.get("agreedType").getAsString());
		assertFalse(push.get("agreedAP").getAsBoolean());
		assertFalse(push.has("agreedAA"));
	}

	@Test
	public void aDeliveredPushIsLoggedAndItsCampaignKeptOnce() throws Exception {
		deliver(push("cmp-1"));
		// The same campaign delivered twice gives one "PR" event and one list entry.
		deliver(push("cmp-1"));
		JsonObject delivered = single("/sdk/event/push");
		assertEquals("PR", delivered.get("eventType").getAsString());
		assertFalse(delivered.getAsJsonObject("appData").get("pushOpened").getAsBoolean());
		JsonObject campaign = delivered.getAsJsonObject("appData").getAsJsonArray("campaignKeyList").get(0).getAsJsonObject();
		assertEquals("cmp-1", campaign.get("campaignKey").getAsString());
		assertEquals("N", campaign.get("pushMsgType").getAsString());
		// push_msg_cnt from the data map arrives as pushMsgCnt, still a string.
		assertEquals("3", campaign.get("pushMsgCnt").getAsString());
		assertEquals(1, campaigns().size());
	}

	@Test
	public void anOpenedPushIsLoggedAndItsCampaignLeavesTheList() throws Exception {
		deliver(push("cmp-1"));
		deliver(push("cmp-2"));
		// The click broadcast carries cmp-1's data to the SDK's receiver.
		app.sendBroadcast(new Intent("io.zalvitra.action.PUSH_CLICKED").setClass(app, ZalvitraFirebaseReceiver.class).putExtras(push("cmp-1")));
		idle();
		List<JsonObject> events = sent("/sdk/event/push");
		// Two "PR" events from delivery, then one "PO" event for the click.
		assertEquals(3, events.size());
		assertEquals("PO", events.get(2).get("eventType").getAsString());
		assertTrue(events.get(2).getAsJsonObject("appData").get("pushOpened").getAsBoolean());
		assertEquals("cmp-1", events.get(2).getAsJsonObject("appData").getAsJsonArray("campaignKeyList").get(0).getAsJsonObject().get("campaignKey").getAsString());
		// The opened campaign leaves the stored list, and cmp-2 stays.
		assertEquals(1, campaigns().size());
		assertEquals("cmp-2", campaigns().get(0).getAsJsonObject().get("campaignKey").getAsString());
	}

	@Test
	public void aDeletedPushIsLogged() throws Exception {
		// With permission to post, the delivery shows a notification that has a delete intent.
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		deliver(push("cmp-1"));
		List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, shown.size());
		// Sending the delete intent stands for the user dismissing the notification.
		shown.get(0).deleteIntent.send();
		idle();
		List<JsonObject> events = sent("/sdk/event/push");
		assertEquals(2, events.size());
		assertEquals("PD", events.get(1).get("eventType").getAsString());
		assertEquals("cmp-1", events.get(1).getAsJsonObject("appData").getAsJsonArray("campaignKeyList").get(0).getAsJsonObject().get("campaignKey").getAsString());
	}

	@Test
	public void theCampaignListHelpersFindAndRemoveEveryEntryOfACampaign() {
		// A list holding "a" twice, to show that removal takes every match.
		sdk.prefs.edit().putString(PrefsStore.KEY_CAMPAIGN_LIST, "[{\"campaignKey\":\"a\"},{\"campaignKey\":\"a\"},{\"campaignKey\":\"b\"}]").commit();
		assertTrue(sdk.hasCampaign("b"));
		assertFalse(sdk.hasCampaign("c"));
		// removeCampaign returns the list that is left: both "a" entries are gone.
		assertEquals("[{\"campaignKey\":\"b\"}]", sdk.removeCampaign("a").toString());
		sdk.prefs.edit().putString(PrefsStore.KEY_CAMPAIGN_LIST, "").commit();
		// An empty stored string reads as an empty list.
		assertFalse(sdk.hasCampaign("a"));
		assertEquals(0, sdk.removeCampaign("a").size());
	}

	@Test
	public void theWebCookieFlagGoesOffWhenTheSyncIsAnHourAwayOrEmpty() {
		// 59 minutes ago keeps the flag. 61 minutes ago, 120 minutes ahead, empty and null all
		// turn it off. An unparseable time leaves it on.
		assertEquals(true, flagAfterReset(minutesFromNow(-59)));
		assertEquals(false, flagAfterReset(minutesFromNow(-61)));
		assertEquals(false, flagAfterReset(minutesFromNow(120)));
		assertEquals(false, flagAfterReset(""));
		assertEquals(false, flagAfterReset(null));
		assertEquals(true, flagAfterReset("not a date"));
	}

	@Test
	public void campaignsMoreThanThirtyMinutesAwayExpire() {
		// Kept: now, 29 minutes ago and the unparseable time. Dropped: 31 minutes ago and 32
		// minutes ahead.
		CampaignKeyData now = entry("now", minutesFromNow(0)), late = entry("late", minutesFromNow(-29)), bad = entry("bad", "not a date");
		List<CampaignKeyData> list = new ArrayList<>(Arrays.asList(now, entry("old", minutesFromNow(-31)), late,
				entry("ahead", minutesFromNow(32)), bad));
		// Removes the entries from the list passed in, in place.
		SdkService.removeExpiredItems(list);
		assertEquals(Arrays.asList(now, late, bad), list);
	}

	@Test
	public void memberIdsAreReadFromJsonAndStoredAsJson() {
		// A JSON id is returned but not stored, because nothing was stored before.
		assertEquals("m1", sdk.saveMemberId("{\"memberId\":\"m1\"}"));
		assertNull(sdk.prefsStore.getString(PrefsStore.KEY_MEMBER_ID, null));
		// An empty id gives null.
		assertNull(sdk.saveMemberId(""));
		assertEquals("kim01@mail.example", sdk.saveMemberId("kim01@mail.example"));
		// A plain id is stored wrapped as {"memberId":...}.
		assertEquals("{\"memberId\":\"kim01@mail.example\"}", sdk.prefsStore.getString(PrefsStore.KEY_MEMBER_ID, null));
		sdk.prefs.edit().putString(PrefsStore.KEY_MEMBER_ID, "legacy01").commit();
		// A stored plain value wins over the new id and is rewritten as JSON; the repeat call
		// gives the same result.
		assertEquals("legacy01", sdk.saveMemberId("member01"));
		assertEquals("{\"memberId\":\"legacy01\"}", sdk.prefsStore.getString(PrefsStore.KEY_MEMBER_ID, null));
		assertEquals("legacy01", sdk.saveMemberId("member01"));
		assertEquals("{\"memberId\":\"legacy01\"}", sdk.prefsStore.getString(PrefsStore.KEY_MEMBER_ID, null));
	}

	private Boolean flagAfterReset(String syncTime) {
		// Sets the flag on first, so the returned value shows whether the reset turned it off.
		sdk.prefs.edit().putBoolean(PrefsStore.ALLOW_SYNC_WEB_COOKIES_KEY, true).commit();
		SdkService.resetAllowSyncWebCookies(syncTime);
		return sdk.prefs.getBoolean(PrefsStore.ALLOW_SYNC_WEB_COOKIES_KEY, false);
	}

	private static String minutesFromNow(int minutes) {
		SimpleDateFormat utc = new SimpleDateFormat(FORMAT);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		// 60_000L makes the multiplication long, and the result is formatted in UTC with FORMAT.
		return utc.format(new Date(System.currentTimeMillis() + minutes * 60_000L));
	}

	private static CampaignKeyData entry(String key, String sendTime) {
		// Type "N" and count "1" are fixed; only the key and send time vary.
		return new CampaignKeyData(key, "N", "1", sendTime);
	}

	/** The data of an SDK push (FCM data map) for a campaign. */
	private static Bundle push(String campaign) {
		Bundle data = new Bundle();
		data.putString("service", "zalvitra");
		// The delivery test shows cid, type and push_msg_cnt coming back as campaignKey,
		// pushMsgType and pushMsgCnt.
		data.putString("cid", campaign);
		data.putString("type", "N");
		data.putString("push_msg_cnt", "3");
		// A send time of now, well inside the thirty-minute window that removeExpiredItems keeps.
		data.putString("sendDtm", minutesFromNow(0));
		data.putString("title", "Sale");
		data.putString("body", "Today only");
		return data;
	}

	/** Hands a push to the messaging service as FCM does and waits until it and the SDK are done. */
	private void deliver(Bundle data) throws Exception {
		// The action FCM uses when it delivers a message.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data);
		ServiceController<EkcmMessagingService> service = Robolectric.buildService(EkcmMessagingService.class, intent).create().startCommand(0, 1);
		// Waits until the service stops itself, then drains the SDK tasks it queued.
		assertTrue(TestHost.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf()));
		idle();
	}

	private JsonArray campaigns() {
		String list = sdk.prefsStore.getString(PrefsStore.KEY_CAMPAIGN_LIST, "");
		// An empty stored list reads as an empty array.
		return list.isEmpty() ? new JsonArray() : JsonParser.parseString(list).getAsJsonArray();
	}

	private void run(Runnable task) throws Exception {
		sdk.executor.execute(task);
		idle();
	}

	/** Waits until the SDK executor (one thread) has run every task queued so far, also those queued meanwhile. */
	private void idle() throws Exception {
		long queued;
		do {
			// getTaskCount counts every task ever queued. Example: with 10 queued, the marker
			// makes 11. If a task queued another meanwhile, the count reaches 12 and the loop runs
			// again.
			queued = sdk.executor.getTaskCount();
			Future<?> marker = sdk.executor.submit(() -> { });
			assertTrue(TestHost.idleUntil(marker::isDone));
		} while (sdk.executor.getTaskCount() != queued + 1);
	}

	/** The bodies of the calls the server accepted on path, in order. */
	private static List<JsonObject> sent(String path) {
		List<JsonObject> bodies = new ArrayList<>();
		// The server thread appends to events, so reading them is synchronised on the list.
		synchronized (server.events) {
			for (String event : server.events) {
				// Events look like "path body"; the trailing space keeps one path from matching a
				// longer path that starts with it.
				if (event.startsWith(path + " ")) {
					bodies.add(JsonParser.parseString(event.substring(path.length() + 1)).getAsJsonObject());
				}
			}
		}
		return bodies;
	}

	private static JsonObject single(String path) {
		List<JsonObject> bodies = sent(path);
		// The assert message lists every recorded event, to show what arrived instead.
		assertEquals(server.events.toString(), 1, bodies.size());
		return bodies.get(0);
	}

	private static int count(String tag, String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Counts each log line of the tag that contains the text.
			if (item.msg.contains(text)) n++;
		}
		return n;
	}

	private static WebView findWebView(View view) {
		// Searches depth-first and returns the first WebView found, or null when there is none.
		if (view instanceof WebView) return (WebView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
