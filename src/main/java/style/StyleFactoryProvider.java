package style;

/**
 * The shared style-factory instance the receiver creates once.
 */
public final class StyleFactoryProvider {

	public static volatile StyleFactoryProvider instance;

	public final int kind;

	public StyleFactoryProvider(int kind) {
		this.kind = kind;
	}
}
