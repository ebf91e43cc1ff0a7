package broadcast;

import android.content.Context;
import android.content.Intent;

import java.util.Random;

/**
 * Broadcasts kept inside the app, and the random request codes of the SDK's PendingIntents.
 */
public final class BroadcastUtils {

	public static final Random random = new Random();

	private BroadcastUtils() {
	}

	/** Sends the intent to this app only: an intent without a component is limited to this package. */
	public static void send(Context context, Intent intent) {
		if (intent.getComponent() == null) {
			intent.setPackage(context.getPackageName());
		}
		context.sendBroadcast(intent);
	}
}
