package co.kr.syletix.ekcmapp.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import app.messaging.SdkRuntime;
import app.messaging.SyncState;
import co.kr.syletix.ekcmapp.TestHost;
import jobs.SdkTask;
import model.DeviceInfo;
import model.InitRequest;
import server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test side of pushes: a message delivered as Firebase delivers it, the SDK's notifications, and an image server. */
public final class PushHost {

	/** The tag the SDK receiver shows its notifications under. */
	public static final String TAG = "push_notification_tag";

	private PushHost() {
	}

	/** Starts the messaging service with the message (key, value, ...) as the Firebase stand-in receives it. */
	public static EkcmMessagingService deliver(String... pairs) throws InterruptedException {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (int i = 0; i < pairs.length; i += 2) intent.putExtra(pairs[i], pairs[i + 1]);
		EkcmMessagingService service = Robolectric.buildService(EkcmMessagingService.class, intent).create().startCommand(0, 1).get();
		assertTrue("message handled", TestHost.idleUntil(() -> shadowOf(service).isStoppedBySelf()));
		return service;
	}

	/** Delivers a message routed to the SDK (service = zalvitra) and returns its notification under id. */
	public static Notification route(int id, String... pairs) throws InterruptedException {
		String[] routed = new String[pairs.length + 2];
		routed[0] = "service";
		routed[1] = "zalvitra";
		System.arraycopy(pairs, 0, routed, 2, pairs.length);
		deliver(routed);
		return shown(id);
	}

	public static Notification shown(int id) {
		return shadowOf(manager()).getNotification(TAG, id);
	}

	public static NotificationManager manager() {
		return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the SDK's init job against the stand-in server (the one queued at app start ran before it listened). */
	public static void initSdk(StandInServer server) throws InterruptedException {
		String pkg = context().getPackageName();
		DeviceInfo app = new DeviceInfo(pkg, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
		String uuid = SdkRuntime.sdk.getOrCreateUuid();
		SdkRuntime.sdk.executor.execute(new SdkTask(16, new InitRequest(SyncState.apiKey, "MA", null, uuid, uuid, null, null, null, null, app)));
		assertTrue("sdk init", TestHost.idleUntil(() -> server.events.stream().anyMatch(e -> e.startsWith("/sdk/service/init"))));
	}

	/** True when the stand-in server received the push event (PR, PO, PD) of campaign cid. */
	public static boolean hasEvent(StandInServer server, String eventType, String cid) {
		return server.events.stream().anyMatch(e -> e.startsWith("/sdk/event/push") && e.contains("\"eventType\":\"" + eventType + "\"")
				&& e.contains("\"campaignKey\":\"" + cid + "\""));
	}

	/** Loopback server of PNG images: /WxH is a W by H image, anything else 404. */
	public static HttpServer imageServer() throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", exchange -> {
			String[] size = exchange.getRequestURI().getPath().substring(1).split("x");
			byte[] body = new byte[0];
			if (size.length == 2) {
				Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(size[0]), Integer.parseInt(size[1]), Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(Color.BLUE);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
				body = png.toByteArray();
			}
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
		return http;
	}

	public static String image(HttpServer images, String path) {
		return "http://127.0.0.1:" + images.getAddress().getPort() + "/" + path;
	}
}
