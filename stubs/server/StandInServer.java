/*
 * Stand-in for the app's two servers that can't be had here: the app API (app info, app update, push agreement)
 * and the push SDK's event server. It listens on loopback only and answers from its input and stand-in-server.properties.
 * Run: java -cp target/classes:<deps> server.StandInServer [port]; the app is pointed at it with
 * -Dwebapp.base=http://127.0.0.1:<port>.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Binds loopback on the given port (0 picks a free one), loads settings from the standin.settings
 * path or SETTINGS, and sends every request through handle. An empty body counts as {}; a body
 * that is not a JSON object gets 400. Otherwise the path suffix picks the reply, and app-info,
 * app-update and accepted SDK calls are recorded in the lists. Replies carry code, message and
 * timestamp, plus payload on success. App info gives updateType F below minimumVersion, N below
 * latestVersion, else null. It compares dotted parts with each non-digit as 0 and missing parts as
 * 0, so 1.2 is older than 1.10. SDK init calls need a matching serviceKey and packageName.
 */
public final class StandInServer {

	public static final String SETTINGS = "stubs/server/stand-in-server.properties";

	public final Properties settings = new Properties();

	/** Every SDK call the server accepted, as "path body", in order. */
	public final List<String> events = Collections.synchronizedList(new ArrayList<>());

	/** Every app-info request, as "User-Agent|Cookie|body", in order. */
	public final List<String> appInfoRequests = Collections.synchronizedList(new ArrayList<>());

	/** Every app-update request body, in order. */
	public final List<String> appUpdateRequests = Collections.synchronizedList(new ArrayList<>());

	private final HttpServer http;

	public StandInServer(int port) throws IOException {
		try (InputStream in = new FileInputStream(System.getProperty("standin.settings", SETTINGS))) {
			settings.load(in);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JsonObject request;
		try {
			request = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
		} catch (RuntimeException e) {
			reply(exchange, 400, error("9001", "bad request"));
			return;
		}
		if (path.endsWith("/app/info")) {
			appInfoRequests.add(exchange.getRequestHeaders().getFirst("User-Agent") + "|" + exchange.getRequestHeaders().getFirst("Cookie") + "|" + request);
			reply(exchange, 200, appInfo(request));
		} else if (path.endsWith("/app/update")) {
			appUpdateRequests.add(request.toString());
			boolean ok = request.has("moblMsgTknKey") && !request.get("moblMsgTknKey").getAsString().isEmpty();
			reply(exchange, 200, ok ? error("0000", null) : error("9002", "token missing"));
		} else if (path.endsWith("/app/agree")) {
			reply(exchange, 200, agreeInfo(request));
		} else if (path.contains("/sdk/service/") || path.contains("/sdk/event/")) {
			if (path.endsWith("/init") && !authorised(request)) {
				reply(exchange, 401, error("9003", "Authentication failure"));
				return;
			}
			events.add(path.substring(path.indexOf("/sdk/")) + " " + request);
			System.out.println("[stand-in server] " + path + " " + request);
			reply(exchange, 200, "{\"result\":\"OK\"}");
		} else {
			reply(exchange, 404, error("9004", "not found"));
		}
	}

	private boolean authorised(JsonObject request) {
		JsonObject appData = request.has("appData") ? request.getAsJsonObject("appData") : new JsonObject();
		return request.has("serviceKey") && settings.getProperty("serviceKey").equals(request.get("serviceKey").getAsString())
				&& appData.has("packageName")
				&& settings.getProperty("packageName").equals(appData.get("packageName").getAsString());
	}

	private String appInfo(JsonObject request) {
		if (settings.containsKey("appInfoCode")) {
			return error(settings.getProperty("appInfoCode"), settings.getProperty("appInfoMessage"));
		}
		if (!request.has("appVersion") || !request.has("hashKey")) {
			return error("9001", "appVersion and hashKey are required");
		}
		String version = request.get("appVersion").getAsString();
		String updateType = compare(version, settings.getProperty("minimumVersion")) < 0 ? "F"
				: compare(version, settings.getProperty("latestVersion")) < 0 ? "N" : null;
		List<String> hashes = Arrays.asList(settings.getProperty("acceptedHashes", "").split(","));
		boolean pass = hashes.contains("*") || hashes.contains(request.get("hashKey").getAsString());
		JsonObject versionInfo = new JsonObject();
		versionInfo.addProperty("version", settings.getProperty("latestVersion"));
		versionInfo.addProperty("updateType", updateType);
		versionInfo.addProperty("storeUrl", settings.getProperty("storeUrl"));
		versionInfo.addProperty("pass", pass);
		JsonObject payload = new JsonObject();
		payload.add("versionInfo", versionInfo);
		String splashUrl = settings.getProperty("splashUrl", "");
		if (!splashUrl.isEmpty()) {
			JsonObject splash = new JsonObject();
			splash.addProperty("url", splashUrl);
			splash.addProperty("type", settings.getProperty("splashType", "image"));
			payload.add("splashInfo", splash);
		}
		return success(payload);
	}

	/** A member's push agreement: "Y" for the member numbers listed in agreedMembers, "N" for others. */
	private String agreeInfo(JsonObject request) {
		if (!request.has("mbrno")) {
			return error("9001", "mbrno is required");
		}
		List<String> agreed = Arrays.asList(settings.getProperty("agreedMembers", "").split(","));
		JsonObject payload = new JsonObject();
		payload.addProperty("agrYn", agreed.contains(request.get("mbrno").getAsString()) ? "Y" : "N");
		return success(payload);
	}

	private static String success(JsonObject payload) {
		JsonObject answer = JsonParser.parseString(error("0000", null)).getAsJsonObject();
		answer.add("payload", payload);
		return answer.toString();
	}

	/** Compares dotted versions number by number. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
			if (p != q) return Integer.compare(p, q);
		}
		return 0;
	}

	private static String error(String code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		o.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
		return o.toString();
	}

	private static void reply(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("stand-in server at " + server.baseUrl());
	}
}
