// Stand-in for androidx.activity ActivityResultLauncher.
package result;

import androidx.activity.result.ActivityResultLauncher;

public abstract class ResultLauncher<I> extends ActivityResultLauncher<I> {
}
