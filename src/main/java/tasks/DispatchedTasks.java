package tasks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.functions.Function0;

/**
 * Opens the app's store page.
 */
public final class DispatchedTasks {

	private DispatchedTasks() {
	}

	/**
	 * Opens url, or this app's Play Store page when url is null, then runs onSuccess; runs onFailure when no app
	 * can open it.
	 */
	public static void openMarket(Activity activity, String url, Function0 onSuccess, Function0 onFailure) {
		final String target = url != null ? url : "market://details?id=" + activity.getPackageName();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
		} catch (ActivityNotFoundException e) {
			onFailure.invoke();
			return;
		}
		onSuccess.invoke();
	}
}
