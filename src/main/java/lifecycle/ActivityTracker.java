package lifecycle;

/**
 * Number of activities created and not yet destroyed (kept by ActivityCallbacks).
 */
public final class ActivityTracker {

	public static volatile int count;

	private ActivityTracker() {
	}
}
