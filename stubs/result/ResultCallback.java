// Stand-in for androidx.activity ActivityResultCallback: its callers implement onResult, which the
// library's onActivityResult hands on to.
package result;

import androidx.activity.result.ActivityResultCallback;

public interface ResultCallback<O> extends ActivityResultCallback<O> {
	void onResult(O result);

	@Override
	default void onActivityResult(O result) {
		onResult(result);
	}
}
