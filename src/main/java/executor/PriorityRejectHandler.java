package executor;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Logs and drops a rejected task. The SDK queues are unbounded, so this only happens after shutdown.
 */
public final class PriorityRejectHandler implements RejectedExecutionHandler {

	private static final String TAG = "PriorityRejectHandler";

	@Override
	public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
		Log.w(TAG, "Task rejected and dropped: " + task + " (shutdown=" + executor.isShutdown() + ")");
	}
}
