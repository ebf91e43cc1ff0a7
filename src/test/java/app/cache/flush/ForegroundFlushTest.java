/*
 * Checks, under Robolectric, that the app's process-lifecycle observer flushes the cache only when
 * the process starts again after a stop, and that the flush resumes the continuations waiting in
 * CachedArrays.arrays. Before each test, a recording continuation is put into that shared array
 * while holding CoroutineLock.lock. After each test, the array is emptied again. The recording
 * continuation logs the result it gets, whether it ran while holding the lock, and which thread
 * ran it, so the test can check all three once the dispatcher work has drained.
 */
package app.cache.flush;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.CachedArrays;
import app.serverswitch.AppForegroundObserver;
import co.kr.syletix.ekcmapp.TestHost;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The process-lifecycle observer launches the cache flush (CacheFlushContinuation) when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundFlushTest {

	/**
	 * Copy-on-write lists, because the continuation is resumed on a dispatcher thread while the
	 * test thread reads the lists.
	 */
	final List<Object> results = new CopyOnWriteArrayList<>();
	final List<Boolean> lockHeld = new CopyOnWriteArrayList<>();
	final List<Thread> threads = new CopyOnWriteArrayList<>();

	/**
	 * Records one entry in each list per resume, so the sizes of the lists count the resumes.
	 */
	final Continuation<Unit> waiter = new Continuation<Unit>() {
		@Override
		public CoroutineContext getContext() {
			return EmptyCoroutineContext.INSTANCE;
		}

		@Override
		public void resumeWith(Object result) {
			// Thread.holdsLock is true only if the resuming thread holds the monitor of
			// CoroutineLock.lock at that moment.
			lockHeld.add(Thread.holdsLock(CoroutineLock.lock));
			threads.add(Thread.currentThread());
			results.add(result);
		}
	};

	@Before
	@SuppressWarnings("unchecked")
	public void registerWaiter() {
		synchronized (CoroutineLock.lock) {
			// The array also has a null slot ahead of the waiter. The test still expects exactly
			// one resume, the waiter's.
			CachedArrays.arrays = new Continuation[] {null, waiter};
		}
	}

	@After
	@SuppressWarnings("unchecked")
	public void clearWaiters() {
		// Empties the shared array, so no waiter leaks into a later test.
		CachedArrays.arrays = new Continuation[0];
	}

	@Test
	public void onlyAStartAfterAStopFlushesAndWaitersAreResumedOutsideTheLock() throws Exception {
		AppForegroundObserver observer = new AppForegroundObserver();
		LifecycleOwner process = ProcessLifecycleOwner.get();
		observer.onStateChanged(process, Lifecycle.Event.ON_CREATE);
		observer.onStateChanged(process, Lifecycle.Event.ON_START);
		observer.onStateChanged(process, Lifecycle.Event.ON_RESUME);
		observer.onStateChanged(process, Lifecycle.Event.ON_PAUSE);
		// The first ON_START follows ON_CREATE rather than a stop, so it must not flush.
		observer.onStateChanged(process, Lifecycle.Event.ON_STOP);
		// a flush would have been queued on the I/O dispatcher before this marker
		AtomicBoolean marker = new AtomicBoolean();
		Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, () -> marker.set(true));
		// idleUntil returns whether the condition became true, so a marker that never ran fails
		// here instead of hanging.
		assertTrue(TestHost.idleUntil(marker::get));
		assertTrue("no flush on the first start", results.isEmpty());

		// This ON_START follows ON_STOP, so it is the one that should flush.
		observer.onStateChanged(process, Lifecycle.Event.ON_START);
		assertTrue(TestHost.idleUntil(() -> !results.isEmpty()));
		// A single success resume carrying Unit.
		assertEquals(List.of(Unit.INSTANCE), results);
		// false means the waiter was resumed after the flush had released CoroutineLock.lock.
		assertEquals(List.of(false), lockHeld);
		// The resume happened on a dispatcher thread, not on the test thread.
		assertNotSame(Thread.currentThread(), threads.get(0));
	}
}
