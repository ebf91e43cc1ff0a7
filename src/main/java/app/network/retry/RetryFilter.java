package app.network.retry;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Lets a failure through to the retry logic of RetryWithBackoff when one of the predicates says it
 * may be retried; any other failure is rethrown, which ends the retrying at once.
 */
public final class RetryFilter implements Function<Throwable, Throwable> {
	public final Function1[] predicates;

	public RetryFilter(Function1[] predicates) {
		this.predicates = predicates;
	}

	@Override
	public Throwable apply(Throwable failure) {
		for (Function1 predicate : predicates) {
			if (Boolean.TRUE.equals(predicate.invoke(failure))) {
				return failure;
			}
		}
		throw RetryFilter.<RuntimeException>sneakyThrow(failure);
	}

	// rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
