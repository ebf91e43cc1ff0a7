package threading;

/**
 * Thread counts of the SDK pools. POOL_SIZE is at least 2, the core size of the large pool.
 */
public final class ThreadConfig {

	public static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

	private ThreadConfig() {
	}
}
