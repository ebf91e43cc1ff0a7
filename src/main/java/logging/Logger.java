/*
 * A thin wrapper that sends each level to the matching android.util.Log method under the single
 * tag fixed at construction.
 */
package logging;

import android.util.Log;

/**
 * The app's logger: every call goes to android.util.Log under one tag.
 */
public final class Logger {

	public final String tag;

	public Logger(String tag) {
		this.tag = tag;
	}

	public void verbose(String message) {
		// String.valueOf passes a null message on as the text "null".
		Log.v(tag, String.valueOf(message));
	}

	public void debug(String message) {
		Log.d(tag, String.valueOf(message));
	}

	/** Same as debug. */
	public void log(String message) {
		debug(message);
	}

	public void info(String message) {
		Log.i(tag, String.valueOf(message));
	}

	public void warn(String message) {
		Log.w(tag, String.valueOf(message));
	}

	public void error(String message) {
		Log.e(tag, String.valueOf(message));
	}

	public void error(Throwable error) {
		// With no message given, the throwable's toString becomes the line, and its stack trace
		// follows.
		Log.e(tag, String.valueOf(error), error);
	}

	public void error(Throwable error, String message) {
		Log.e(tag, String.valueOf(message), error);
	}
}
