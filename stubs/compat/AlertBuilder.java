// Stand-in for androidx.appcompat AlertDialog.Builder as MainActivity, FileChooseHelper and
// StateReadyObserver use it: params is its AlertParams; create() makes a real android.app.AlertDialog from
// them.
package compat;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

public class AlertBuilder {
	public final AlertParams params;
	private final Context baseContext;
	private final int themeResId;

	public AlertBuilder(Context context) {
		this(context, 0);
	}

	public AlertBuilder(Context context, int themeResId) {
		this.baseContext = context;
		this.themeResId = themeResId;
		this.params = new AlertParams(themeResId != 0 ? new ContextThemeWrapper(context, themeResId) : context);
	}

	public AlertBuilder setTitle(CharSequence title) {
		params.title = title;
		return this;
	}

	public AlertBuilder setCancelable(boolean cancelable) {
		params.cancelable = cancelable;
		return this;
	}

	/** Builds the dialog. */
	public AlertDialog create() {
		AlertDialog.Builder builder = new AlertDialog.Builder(baseContext, themeResId);
		params.apply(builder);
		return builder.create();
	}
}
