// Stand-in for androidx.appcompat AlertDialog.Builder under the name AppWebChromeClient uses: params is its
// AlertParams, applyParams() takes no argument and makes the dialog not cancelable, build() builds a
// real android.app.AlertDialog.
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

public class AlertBuilder {
	public final AlertParams params;
	private final Context baseContext;
	private final int themeResId;

	public AlertBuilder(Context context, int themeResId) {
		this.baseContext = context;
		this.themeResId = themeResId;
		this.params = new AlertParams(themeResId != 0 ? new ContextThemeWrapper(context, themeResId) : context);
	}

	public AlertBuilder setTitle(CharSequence title) {
		params.title = title;
		return this;
	}

	public AlertBuilder applyParams() {
		params.cancelable = false;
		return this;
	}

	public AlertDialog build() {
		AlertDialog.Builder builder = new AlertDialog.Builder(baseContext, themeResId);
		params.apply(builder);
		return builder.create();
	}
}
