/*
 * For a fixed list of eight failures, each predicate kind's accept/reject answers are checked
 * element by element. The factory test checks that WebViewUtils.createWorkerPool keeps the given
 * factory and sets delay 1, maxDelay 3 and seconds. It also checks that SOCKET_OR_CONNECT is the
 * pool's only predicate.
 */
package app.network.retry;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import kotlin.jvm.functions.Function1;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import web.util.WebViewUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Which failures each kind of PoolHandlers lets be retried, and the pool WebViewUtils builds with them. */
public class PoolHandlersTest {

	/**
	 * Wraps a Retrofit error response with this status and an empty body, so a predicate can tell
	 * 503 from 500.
	 */
	static HttpException http(int code) {
		return new HttpException(Response.error(code, ResponseBody.create(null, "")));
	}

	/**
	 * Answers come back in failure order. Timeout, refused connection and unknown host are all
	 * IOException subtypes, so kind 0 accepting them shows it matches by subtype. The final null
	 * gets false from every kind.
	 */
	static Object[] answers(PoolHandlers handler) {
		Throwable[] failures = {new IOException(), new SocketTimeoutException(), new ConnectException(),
				new UnknownHostException(), http(503), http(500), new IllegalStateException(), null};
		Object[] answers = new Object[failures.length];
		for (int i = 0; i < failures.length; i++) {
			answers[i] = handler.invoke(failures[i]);
		}
		return answers;
	}

	@Test
	public void eachKindRetriesItsOwnFailures() {
		// I/O errors, HTTP 503 only, timeouts and refused connections only
		assertArrayEquals(new Object[] {true, true, true, true, false, false, false, false}, answers(new PoolHandlers(0)));
		assertArrayEquals(new Object[] {false, false, false, false, true, false, false, false}, answers(new PoolHandlers(1)));
		// This kind rejects a plain IOException and UnknownHostException although they share a
		// supertype with the two it accepts.
		assertArrayEquals(new Object[] {false, true, true, false, false, false, false, false}, answers(PoolHandlers.SOCKET_OR_CONNECT));
	}

	@Test
	public void createWorkerPoolRetriesTimeoutsAndRefusedConnectionsThreeTimesASecondApart() {
		// A lambda gives a distinct instance, so assertSame proves the pool keeps the very factory
		// it was given.
		PoolThreadFactory factory = failure -> null;
		WorkerPool pool = WebViewUtils.createWorkerPool(factory);
		assertSame(factory, pool.handler);
		assertEquals(1L, pool.delay);
		assertEquals(3L, pool.maxDelay);
		assertEquals(TimeUnit.SECONDS, pool.unit);
		assertArrayEquals(new Function1[] {PoolHandlers.SOCKET_OR_CONNECT}, pool.predicates);
	}
}
