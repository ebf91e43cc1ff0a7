package app.repository;

import core.Outcome;

import io.reactivex.functions.Function;

import kotlin.ResultKt;

/**
 * Wraps an API answer, or the error of a failed call, into the Outcome the screens' callbacks read. Used both as
 * the map and the onErrorReturn function of a call.
 */
@SuppressWarnings("rawtypes")
public final class ResponseMapper implements Function {

	public static final ResponseMapper INSTANCE = new ResponseMapper();

	private ResponseMapper() {
	}

	@Override
	public Object apply(Object value) {
		return new Outcome(value instanceof Throwable ? ResultKt.createFailure((Throwable) value) : value);
	}
}
