// Stand-in for androidx.appcompat AlertController.AlertParams under the readable name FileChooseHelper
// uses (message, context, positiveText/Listener, negativeText/Listener); same fields as compat.AlertParams.
package alert;

import android.content.Context;

public class AlertParams extends compat.AlertParams {
	public AlertParams(Context context) {
		super(context);
	}
}
