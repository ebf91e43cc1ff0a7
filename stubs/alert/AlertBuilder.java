// Stand-in for androidx.appcompat AlertDialog.Builder under the readable name FileChooseHelper uses:
// params is its AlertParams, create() builds a real android.app.AlertDialog from them.
package alert;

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

	public AlertDialog create() {
		AlertDialog.Builder builder = new AlertDialog.Builder(baseContext, themeResId);
		params.apply(builder);
		return builder.create();
	}
}
