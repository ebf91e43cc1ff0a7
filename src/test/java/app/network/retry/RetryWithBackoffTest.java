/*
 * RetryPolicy is tested directly as a function of (cause, attempt count), and RetryWithBackoff
 * through Flowable.retryWhen. The source fails for its first N subscriptions and then emits "ok".
 * A shared AtomicInteger counts subscriptions, and that count is the number of attempts made.
 */
package app.network.retry;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.subscribers.TestSubscriber;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/** retryWhen with RetryWithBackoff: resubscribes while a predicate matches, up to the limit (RetryPolicy), then passes the error on. */
@RunWith(RobolectricTestRunner.class)
public class RetryWithBackoffTest {

	@Test
	public void retryPolicyRethrowsTheCauseOnceTheCountReachesTheLimit() {
		IOException cause = new IOException("down");
		RetryPolicy policy = new RetryPolicy(3);
		// With a limit of 3, count 2 is below the limit and returns Unit; count 3 reaches it and
		// rethrows the very same cause object.
		assertSame(Unit.INSTANCE, policy.apply(new Pair<>(cause, 2L)));
		try {
			policy.apply(new Pair<>(cause, 3L));
			fail();
		} catch (Throwable thrown) {
			assertSame(cause, thrown);
		}
		try {
			// A limit of 0 rethrows already at count 0, so no retry is allowed.
			new RetryPolicy(0).apply(new Pair<>(cause, 0L));
			fail();
		} catch (Throwable thrown) {
			assertSame(cause, thrown);
		}
	}

	/**
	 * Raw types let the backoff be passed to retryWhen without spelling out its type parameters.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static TestSubscriber<String> run(AtomicInteger subscriptions, Throwable failure, int failures) throws InterruptedException {
		// defer runs the supplier again on each resubscription, so every retry bumps the counter.
		// With failures = 2, subscriptions 1 and 2 error and subscription 3 emits "ok".
		Flowable<String> source = Flowable.defer(() -> subscriptions.incrementAndGet() <= failures
				? Flowable.<String>error(failure) : Flowable.just("ok"));
		// Only SOCKET_OR_CONNECT is given as a predicate, so only timeouts and refused connections
		// are retried.
		Function backoff = new RetryWithBackoff(3, TimeUnit.MILLISECONDS, new Function1[] {PoolHandlers.SOCKET_OR_CONNECT}, 10);
		TestSubscriber<String> subscriber = source.retryWhen(backoff).test();
		// The test waits, capped at five seconds, for the stream to end before the caller asserts
		// on it.
		subscriber.awaitDone(5, TimeUnit.SECONDS);
		return subscriber;
	}

	@Test
	public void retriesMatchingFailuresUpToTheLimitThenPassesTheErrorOn() throws InterruptedException {
		AtomicInteger subscriptions = new AtomicInteger();
		ConnectException refused = new ConnectException("refused");
		// 100 failures outlast the limit, so after the fourth subscription the original exception
		// reaches the subscriber.
		run(subscriptions, refused, 100).assertNoValues().assertError(refused);
		assertEquals("the first try and three retries", 4, subscriptions.get());

		subscriptions.set(0);
		// Two timeouts stay under the limit, so the third subscription succeeds and the error
		// never shows.
		run(subscriptions, new SocketTimeoutException(), 2).assertResult("ok");
		assertEquals(3, subscriptions.get());

		subscriptions.set(0);
		IllegalStateException other = new IllegalStateException();
		run(subscriptions, other, 100).assertError(other);
		assertEquals("no retry for a failure no predicate matches", 1, subscriptions.get());
	}
}
