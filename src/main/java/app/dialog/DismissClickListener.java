package app.dialog;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Click listener of a dialog button: dismisses the dialog, then runs the action.
 */
public final class DismissClickListener implements View.OnClickListener {

	public final Function0 action;

	public final Dialog dialog;

	public final int kind;

	public DismissClickListener(Function0 action, Dialog dialog, int kind) {
		this.action = action;
		this.dialog = dialog;
		this.kind = kind;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		action.invoke();
	}
}
