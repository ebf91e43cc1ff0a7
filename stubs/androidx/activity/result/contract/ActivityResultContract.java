// Stand-in for androidx.activity ActivityResultContract: how to build the request intent for an input and
// how to read the output from a result (or answer at once without a request).
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
	public abstract Intent createIntent(Context context, I input);

	public abstract O parseResult(int resultCode, Intent intent);

	public SynchronousResult<O> getSynchronousResult(Context context, I input) {
		return null;
	}

	public static final class SynchronousResult<T> {
		private final T value;

		public SynchronousResult(T value) {
			this.value = value;
		}

		public T getValue() {
			return value;
		}
	}
}
