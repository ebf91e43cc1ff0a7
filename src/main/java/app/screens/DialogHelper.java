package app.screens;

import android.app.AlertDialog;
import android.content.Context;

import co.kr.syletix.ekcmapp.R;

import kotlin.jvm.functions.Function0;

/**
 * The intro's message dialogs (light alert style, not cancelable): each button runs its action.
 */
public final class DialogHelper {

	private DialogHelper() {
	}

	/**
	 * An update prompt: "update" runs onPositive, the other button (negativeText, or "later" when null) runs
	 * onNegative.
	 */
	public static AlertDialog showConfirm(Context context, String message, String negativeText, final Function0 onPositive, final Function0 onNegative) {
		CharSequence negative = negativeText != null ? negativeText : context.getText(R.string.dialog_app_later);
		AlertDialog dialog = new AlertDialog.Builder(context, R.style.LightDialogAlert)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.dialog_app_update, (d, which) -> onPositive.invoke())
				.setNegativeButton(negative, (d, which) -> onNegative.invoke())
				.create();
		dialog.show();
		return dialog;
	}

	/** A message with one OK button, which runs onOk. */
	public static AlertDialog showAlert(Context context, String message, final Function0 onOk) {
		AlertDialog dialog = new AlertDialog.Builder(context, R.style.LightDialogAlert)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, (d, which) -> onOk.invoke())
				.create();
		dialog.show();
		return dialog;
	}
}
