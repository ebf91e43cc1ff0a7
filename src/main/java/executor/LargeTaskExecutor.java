package executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's pool for larger jobs; the same pool with more threads.
 */
public class LargeTaskExecutor extends TaskExecutor {

	public LargeTaskExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, ThreadPoolConfig config) {
		super(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, config);
	}
}
