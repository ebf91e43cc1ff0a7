// Stand-in for androidx.appcompat AlertController.AlertParams: what an alert dialog builder has been told
// so far, written straight into these fields by MainActivity, FileChooseHelper and StateReadyObserver;
// apply() hands them to a framework AlertDialog.Builder.
package compat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Holds only the fields the app's dialogs use, unlike the library class, which also keeps icons,
 * multi-choice items, adapters and cursors and applies them to an AlertController rather than to a
 * framework builder.
 */
public class AlertParams {
	public final Context context;
	public CharSequence title;
	public CharSequence message;
	public View view;
	public CharSequence[] items;
	public DialogInterface.OnClickListener itemListener;
	public int checkedItem = -1;
	public boolean singleChoice;
	public CharSequence positiveText;
	public DialogInterface.OnClickListener positiveListener;
	public CharSequence negativeText;
	public DialogInterface.OnClickListener negativeListener;
	public CharSequence neutralText;
	public DialogInterface.OnClickListener neutralListener;
	public DialogInterface.OnDismissListener dismissListener;
	public DialogInterface.OnCancelListener cancelListener;
	public boolean cancelable = true;

	public AlertParams(Context context) {
		this.context = context;
	}

	public void apply(AlertDialog.Builder builder) {
		if (title != null) {
			builder.setTitle(title);
		}
		if (message != null) {
			builder.setMessage(message);
		}
		if (view != null) {
			builder.setView(view);
		}
		if (items != null) {
			if (singleChoice) {
				builder.setSingleChoiceItems(items, checkedItem, itemListener);
			} else {
				builder.setItems(items, itemListener);
			}
		}
		if (positiveText != null || positiveListener != null) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		if (negativeText != null || negativeListener != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		if (neutralText != null || neutralListener != null) {
			builder.setNeutralButton(neutralText, neutralListener);
		}
		builder.setCancelable(cancelable);
		if (dismissListener != null) {
			builder.setOnDismissListener(dismissListener);
		}
		if (cancelListener != null) {
			builder.setOnCancelListener(cancelListener);
		}
	}
}
