// Stand-in for androidx.appcompat AlertController.AlertParams in the vocabulary AppWebChromeClient uses
// (positiveButtonText/Listener, negativeButtonText/Listener besides message and context).
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertParams extends compat.AlertParams {
	public CharSequence positiveButtonText;
	public DialogInterface.OnClickListener positiveButtonListener;
	public CharSequence negativeButtonText;
	public DialogInterface.OnClickListener negativeButtonListener;

	public AlertParams(Context context) {
		super(context);
	}

	@Override
	public void apply(AlertDialog.Builder builder) {
		if (positiveButtonText != null || positiveButtonListener != null) {
			positiveText = positiveButtonText;
			positiveListener = positiveButtonListener;
		}
		if (negativeButtonText != null || negativeButtonListener != null) {
			negativeText = negativeButtonText;
			negativeListener = negativeButtonListener;
		}
		super.apply(builder);
	}
}
