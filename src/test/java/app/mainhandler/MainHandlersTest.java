/*
 * Checks that MainHandlersKt.createHandler returns a handler on exactly the looper it was given,
 * both the main looper and a HandlerThread's looper. It also checks that messages sent through
 * that handler are marked asynchronous and run once the looper is idled.
 */
package app.mainhandler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** createHandler makes an asynchronous handler on the given looper. */
@RunWith(RobolectricTestRunner.class)
public class MainHandlersTest {

	@Test
	public void createHandlerMakesAnAsyncHandlerOnTheLooper() {
		Handler handler = MainHandlersKt.createHandler(Looper.getMainLooper());
		assertSame(Looper.getMainLooper(), handler.getLooper());
		boolean[] ran = {false};
		// The message carries its own callback, which sets ran[0] when the main looper processes
		// it.
		Message message = Message.obtain(handler, () -> ran[0] = true);
		handler.sendMessage(message);
		assertTrue("its messages skip sync barriers", message.isAsynchronous());
		// Robolectric's main looper runs queued messages only when told, so idle runs the posted
		// callback here.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ran[0]);

		HandlerThread thread = new HandlerThread("worker");
		thread.start();
		assertSame(thread.getLooper(), MainHandlersKt.createHandler(thread.getLooper()).getLooper());
		// Stops the worker thread's looper so the thread can end.
		thread.quit();
	}
}
