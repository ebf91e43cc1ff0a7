package logging;

/**
 * Holds the app's logger. tree is a second name for the same logger.
 */
public final class LogHolder {

	public static final Logger logger = new Logger("ekcm");

	public static final Logger tree = logger;

	private LogHolder() {
	}
}
