// Stand-in for androidx.activity ActivityResultContracts.StartActivityForResult; its result is a
// result.ActivityResultData.
package contracts;

import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContracts;

import result.ActivityResultData;

/**
 * Only parseResult is overridden; createIntent and getSynchronousResult come from the library
 * contract unchanged.
 */
public final class StartForResultContract extends ActivityResultContracts.StartActivityForResult {
	@Override
	public ActivityResultData parseResult(int resultCode, Intent intent) {
		return new ActivityResultData(resultCode, intent);
	}
}
