// Stand-in for Glide com.bumptech.glide.util.Preconditions, under the name SplashActivity's inlined into(ImageView)
// calls: f(arg) is checkNotNull(arg).
package checks;

public final class Preconditions {

	private Preconditions() {
	}

	public static <T> T f(T arg) {
		if (arg == null) {
			throw new NullPointerException("Argument must not be null");
		}
		return arg;
	}
}
