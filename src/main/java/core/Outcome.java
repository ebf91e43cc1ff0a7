package core;

import kotlin.Result;

/**
 * The result of a call as the screens' callbacks read it: value holds either the answer or a failure made by
 * kotlin.ResultKt.createFailure (a boxed kotlin.Result).
 */
public final class Outcome {

	public final Object value;

	public Outcome(Object value) {
		this.value = value;
	}

	/** The failure's exception, or null when value is a success. */
	public static Throwable exceptionOf(Object value) {
		return value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
	}
}
