package app.runtime;

import java.util.Arrays;

/**
 * Checks shared by the compiled Kotlin helpers.
 */
public final class RuntimeChecks {

	private RuntimeChecks() {
	}

	/**
	 * Drops the stack frames up to and including the last one of className, so that the trace starts at the
	 * caller of the check (as kotlin's own sanitizeStackTrace does). Returns the throwable.
	 */
	public static <T extends Throwable> T sanitizeStackTrace(String className, T throwable) {
		StackTraceElement[] trace = throwable.getStackTrace();
		int last = -1;
		for (int i = 0; i < trace.length; i++) {
			if (className.equals(trace[i].getClassName())) {
				last = i;
			}
		}
		throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
		return throwable;
	}
}
