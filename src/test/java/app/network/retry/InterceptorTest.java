/*
 * Each test builds a fresh OkHttpClient around one interceptor and sends a request to a JDK
 * HttpServer bound to a loopback port. It then checks what that server captured, or what the
 * WebView CookieManager holds afterwards. The server's handler overwrites the fields below with
 * the headers, request line and body of the latest request. It answers with whatever Set-Cookie
 * values the test has queued, so every assertion reads only the most recent call.
 */
package app.network.retry;

import android.webkit.CookieManager;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The OkHttp interceptors against a loopback server: cookies out (kind 0) and in (kind 1), User-Agent (kind 2), pass-through. */
@RunWith(RobolectricTestRunner.class)
public class InterceptorTest {

	HttpServer server;
	String url;
	Headers received;
	String receivedLine;
	String receivedBody;
	/**
	 * Set-Cookie values the handler copies into each response; only the kind-1 test fills it.
	 */
	final List<String> setCookies = new ArrayList<>();

	@Before
	public void startServer() throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		// Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
		server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		server.createContext("/", exchange -> {
			received = exchange.getRequestHeaders();
			receivedLine = exchange.getRequestMethod() + " " + exchange.getRequestURI();
			receivedBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// A copy is handed over, so the response never shares the test's live list.
			exchange.getResponseHeaders().put("Set-Cookie", new ArrayList<>(setCookies));
			// A length of -1 tells HttpExchange that the response has no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		// The URL is built from the port actually bound, since it is unknown until the server
		// starts.
		url = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
		// Cookies persist in the shared CookieManager, so they are wiped to keep one test's
		// cookies out of the next.
		CookieManager.getInstance().removeAllCookies(null);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * The response is closed by try-with-resources before it is returned, so callers use only its
	 * status and headers, never its body.
	 */
	Response call(Interceptor interceptor, Request request) throws IOException {
		OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
		try (Response response = client.newCall(request).execute()) {
			return response;
		}
	}

	Response call(Interceptor interceptor) throws IOException {
		// The handler is registered on "/", so it also receives this path and query.
		return call(interceptor, new Request.Builder().url(url + "page?q=1").build());
	}

	@Test
	public void kind0SendsTheStoredCookiesOfItsUrl() throws IOException {
		call(new HeaderInterceptor(url, 0));
		assertNull("no stored cookie: the request goes on unchanged", received.get("Cookie"));

		// The cookie is stored under the same URL the interceptor is built with, which is what it
		// looks up.
		CookieManager.getInstance().setCookie(url, "session=abc");
		call(new HeaderInterceptor(url, 0));
		assertEquals(List.of("session=abc"), received.get("Cookie"));
	}

	@Test
	public void kind1StoresEachSetCookieOfTheResponse() throws IOException {
		setCookies.add("first=1; Path=/");
		setCookies.add("second=2; Path=/");
		assertEquals(200, call(new HeaderInterceptor(url, 1)).code());
		String stored = CookieManager.getInstance().getCookie(url);
		// The cookies are checked with contains because CookieManager joins them into one string
		// whose order and separators it chooses.
		assertTrue(stored, stored.contains("first=1") && stored.contains("second=2"));
	}

	@Test
	public void kind2SetsTheUserAgentAndPassThroughChangesNothing() throws IOException {
		// For kind 2 the constructor's string is the header value to send, not a URL.
		call(new HeaderInterceptor("ekcm-test/1", 2));
		assertEquals(List.of("ekcm-test/1"), received.get("User-Agent"));

		// A POST with its own header and body shows that pass-through keeps the method, path,
		// headers and body intact.
		Request post = new Request.Builder().url(url + "form").header("X-Trace", "t1")
				.post(RequestBody.create(MediaType.get("text/plain"), "body")).build();
		Response response = call(new PassThroughInterceptor(), post);
		assertEquals(200, response.code());
		assertEquals("POST /form", receivedLine);
		assertEquals(List.of("t1"), received.get("X-Trace"));
		assertEquals("body", receivedBody);
	}
}
