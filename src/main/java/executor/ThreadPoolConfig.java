package executor;

import java.util.concurrent.RejectedExecutionHandler;

/**
 * Settings of an SDK thread pool: what happens to a task the pool rejects.
 */
public final class ThreadPoolConfig {

	public RejectedExecutionHandler rejectHandler;
}
