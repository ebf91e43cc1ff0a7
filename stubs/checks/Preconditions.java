// Stand-in for Glide com.bumptech.glide.util.Preconditions: checkNotNull(arg) fails on a null argument.
package checks;

public final class Preconditions {

	private Preconditions() {
	}

	public static <T> T checkNotNull(T arg) {
		if (arg == null) {
			throw new NullPointerException("Argument must not be null");
		}
		return arg;
	}
}
