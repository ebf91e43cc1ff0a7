package logging;

/**
 * Log tags derived from class names.
 */
public final class LogTag {

	private LogTag() {
	}

	/** The class's simple name (its full name for an anonymous class). */
	public static String of(Class<?> type) {
		final String name = type.getSimpleName();
		return name.isEmpty() ? type.getName() : name;
	}
}
