// Stand-in for androidx.activity ActivityResult, whose fields (resultCode, data)
// FileChooserResultCallback reads directly.
package result;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class ActivityResultData extends ActivityResult {
	public final int resultCode;
	public final Intent data;

	public ActivityResultData(int resultCode, Intent data) {
		super(resultCode, data);
		this.resultCode = resultCode;
		this.data = data;
	}
}
