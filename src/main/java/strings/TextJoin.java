package strings;

/**
 * String concatenations the app's log lines share.
 */
public final class TextJoin {

	private TextJoin() {
	}

	/** first followed by second. */
	public static String join(String first, String second) {
		return first + second;
	}

	/** first, second and third in a row. */
	public static String wrap(String first, String second, String third) {
		return first + second + third;
	}
}
