/*
 * A ThreadPoolExecutor whose threads come from a per-pool naming factory and whose rejection
 * policy comes from an optional ThreadPoolConfig. The name given to the constructor both labels
 * the pool and prefixes its thread names.
 */
package executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's thread pool. Threads are named "name-N"; rejected tasks go to the config's handler
 * (AbortPolicy when there is none).
 */
public class TaskExecutor extends ThreadPoolExecutor {

	public final String name;

	public TaskExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, ThreadPoolConfig config) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new NamedThreadFactory(name), handlerOf(config));
		this.name = name;
	}

	private static RejectedExecutionHandler handlerOf(ThreadPoolConfig config) {
		// A null config, or a config with no handler, gets AbortPolicy, which throws
		// RejectedExecutionException back to the caller that submitted the task.
		return config != null && config.rejectHandler != null ? config.rejectHandler : new ThreadPoolExecutor.AbortPolicy();
	}

	private static final class NamedThreadFactory implements ThreadFactory {
		private final String name;
		private final AtomicInteger count = new AtomicInteger();

		NamedThreadFactory(String name) {
			this.name = name;
		}

		@Override
		public Thread newThread(Runnable runnable) {
			// The counter increments before use, so a pool named "sdk" creates threads sdk-1,
			// sdk-2 and so on.
			Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
			// Daemon threads do not keep the process's JVM running on their own.
			thread.setDaemon(true);
			return thread;
		}
	}
}
