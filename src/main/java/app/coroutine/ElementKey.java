package app.coroutine;

/** The key of the Interceptor element (Kotlin's ContinuationInterceptor.Key). */
public final class ElementKey implements ContextKey2 {
	public static final ElementKey instance = new ElementKey();

	private ElementKey() {
	}

	@Override
	public String toString() {
		return "Interceptor";
	}
}
