package settings;

/**
 * Log tag of the SDK's settings look-ups (cache, preferences, resources).
 */
public final class TemporaryConfigProvider {

	public static final String TAG = "TemporaryConfigProvider";

	private TemporaryConfigProvider() {
	}
}
