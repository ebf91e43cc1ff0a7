/*
 * Tests, under Robolectric, two WebViewUtils helpers: setLayoutSuppressed on a real FrameLayout,
 * and resumeWith, which takes a ResultHolder and a Continuation. holding wraps a plain value or a
 * Throwable as a ResultHolder's state. Recorder is a Continuation that records every result it
 * receives, together with the value its ThreadLocal held at that moment.
 */
package web.util;

import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.coroutine.DispatchedContinuation;
import app.result.ResultHolder;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.ThreadContextElementKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** WebViewUtils' helpers that touch Android or the coroutine machinery: layout suppression, resumeWith. */
@RunWith(RobolectricTestRunner.class)
public class WebViewUtilsAndroidTest {

	@Test
	public void setLayoutSuppressedSuppressesAndReleasesLayout() {
		FrameLayout group = new FrameLayout(RuntimeEnvironment.getApplication());
		WebViewUtils.setLayoutSuppressed(group, true);
		assertTrue(group.isLayoutSuppressed());
		WebViewUtils.setLayoutSuppressed(group, false);
		assertFalse(group.isLayoutSuppressed());
	}

	/**
	 * state() returns the given object unchanged. The test expects a Throwable to reach the
	 * continuation as Result.Failure, and any other value to arrive as it is.
	 */
	static ResultHolder holding(Object state) {
		return new ResultHolder() {
			@Override
			public Object state() {
				return state;
			}
		};
	}

	static final class Recorder implements Continuation<Object> {
		final CoroutineContext context;
		final ThreadLocal<String> local;
		final List<Object> results = new ArrayList<>();
		final List<String> locals = new ArrayList<>();

		Recorder(CoroutineContext context, ThreadLocal<String> local) {
			this.context = context;
			this.local = local;
		}

		@Override
		public CoroutineContext getContext() {
			return context;
		}

		@Override
		public void resumeWith(Object result) {
			results.add(result);
			// Read inside resumeWith, so it shows whether a thread-context element was in force
			// during the resume.
			locals.add(local.get());
		}
	}

	@Test
	public void resumeWithPassesTheValueOrTheFailureAndSetsTheThreadContextWhileScoped() {
		ThreadLocal<String> local = new ThreadLocal<>();
		local.set("outside");
		Recorder plain = new Recorder(EmptyCoroutineContext.INSTANCE, local);
		// The last argument is false here, and true below together with a DispatchedContinuation;
		// only that case is expected to set the thread context.
		WebViewUtils.resumeWith(holding("value"), plain, false);
		IOException failure = new IOException("failed");
		WebViewUtils.resumeWith(holding(failure), plain, false);
		assertEquals("value", plain.results.get(0));
		assertSame(failure, ((Result.Failure) plain.results.get(1)).exception);

		// asContextElement sets local to "inside" while the context is in force and restores the
		// previous value afterwards.
		Recorder scoped = new Recorder(ThreadContextElementKt.asContextElement(local, "inside"), local);
		WebViewUtils.resumeWith(holding("value"), new DispatchedContinuation<>(scoped), true);
		assertEquals(List.of("value"), scoped.results);
		assertEquals("the context's thread-local is set while resuming", List.of("inside"), scoped.locals);
		assertEquals("and restored after", "outside", local.get());
	}
}
