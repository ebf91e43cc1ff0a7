package app.network.retry;

import io.reactivex.functions.BiFunction;

import kotlin.Pair;

/** Pairs a failure with the interval tick it is zipped with (read by RetryPolicy). */
public final class RetryPairing implements BiFunction<Object, Object, Pair<Object, Object>> {
	public static final RetryPairing INSTANCE = new RetryPairing();

	private RetryPairing() {
	}

	@Override
	public Pair<Object, Object> apply(Object failure, Object tick) {
		return new Pair<>(failure, tick);
	}
}
