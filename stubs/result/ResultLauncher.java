// Stand-in for androidx.activity ActivityResultLauncher under the readable name the tree uses.
package result;

import androidx.activity.result.ActivityResultLauncher;

public abstract class ResultLauncher<I> extends ActivityResultLauncher<I> {
}
