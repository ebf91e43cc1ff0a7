// Stand-in for kotlinx-coroutines-android HandlerContext: the coroutine dispatcher behind Dispatchers.Main,
// running blocks and resuming delays on a Handler of the main Looper. Its immediate form runs in place when
// already on that Looper.
package kotlinx.coroutines.android;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

final class HandlerContext extends MainCoroutineDispatcher implements Delay {
	private static final long MAX_DELAY = Long.MAX_VALUE / 2;

	private final Handler handler;
	private final String name;
	private final boolean invokeImmediately;
	private final HandlerContext immediate;

	HandlerContext(Handler handler, String name) {
		this.handler = handler;
		this.name = name;
		this.invokeImmediately = false;
		this.immediate = new HandlerContext(handler, name, this);
	}

	private HandlerContext(Handler handler, String name, HandlerContext nonImmediate) {
		this.handler = handler;
		this.name = name;
		this.invokeImmediately = true;
		this.immediate = this;
	}

	@Override
	public MainCoroutineDispatcher getImmediate() {
		return immediate;
	}

	@Override
	public boolean isDispatchNeeded(CoroutineContext context) {
		return !invokeImmediately || Looper.myLooper() != handler.getLooper();
	}

	@Override
	public void dispatch(CoroutineContext context, Runnable block) {
		if (!handler.post(block)) {
			cancelOnRejection(context, block);
		}
	}

	private void cancelOnRejection(CoroutineContext context, Runnable block) {
		JobKt.cancel(context, new CancellationException("The task was rejected, the handler underlying the dispatcher '" + this + "' was closed"));
		Dispatchers.getIO().dispatch(context, block);
	}

	@Override
	public void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation<? super Unit> continuation) {
		Runnable block = () -> continuation.resumeUndispatched(this, Unit.INSTANCE);
		if (handler.postDelayed(block, Math.min(timeMillis, MAX_DELAY))) {
			continuation.invokeOnCancellation(cause -> {
				handler.removeCallbacks(block);
				return Unit.INSTANCE;
			});
		} else {
			cancelOnRejection(continuation.getContext(), block);
		}
	}

	@Override
	public DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
		if (handler.postDelayed(block, Math.min(timeMillis, MAX_DELAY))) {
			return () -> handler.removeCallbacks(block);
		}
		cancelOnRejection(context, block);
		return () -> {
		};
	}

	@Override
	public Object delay(long time, Continuation<? super Unit> continuation) {
		return Delay.DefaultImpls.delay(this, time, continuation);
	}

	@Override
	public String toString() {
		String str = name != null ? name : handler.toString();
		return invokeImmediately ? str + ".immediate" : str;
	}
}
