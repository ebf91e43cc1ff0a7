package core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * A value built by its initializer on first use and kept afterwards (thread-safe, as kotlin's lazy()).
 */
public final class LazyValue<T> implements Lazy<T> {

	private final Lazy<T> lazy;

	public LazyValue(Function0<? extends T> initializer) {
		this.lazy = LazyKt.lazy(initializer);
	}

	@Override
	public T getValue() {
		return lazy.getValue();
	}

	@Override
	public boolean isInitialized() {
		return lazy.isInitialized();
	}

	@Override
	public String toString() {
		return lazy.toString();
	}
}
