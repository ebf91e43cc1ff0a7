package core;

import android.content.Context;

/**
 * The SDK's handle on the application: keeps the application context.
 */
public final class AppMonitor {

	public final Context context;

	public AppMonitor(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}
}
