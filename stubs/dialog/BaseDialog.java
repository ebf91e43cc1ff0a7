// Stand-in for androidx.activity ComponentDialog under the readable name PopupWebView extends; it also
// offers the dispatcher as the field onBackPressedDispatcher, which PopupWebView reads.
package dialog;

import android.content.Context;

import androidx.activity.ComponentDialog;
import androidx.activity.OnBackPressedDispatcher;

public class BaseDialog extends ComponentDialog {
	public final OnBackPressedDispatcher onBackPressedDispatcher;

	public BaseDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.onBackPressedDispatcher = getOnBackPressedDispatcher();
	}
}
