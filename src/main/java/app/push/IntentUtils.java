/*
 * Helpers that build an intent to relaunch this app's own launcher activity, and that check by
 * class name whether an activity is declared in this package.
 */
package app.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import logging.LogTag;


public abstract class IntentUtils {
    public static final String TAG = LogTag.of(IntentUtils.class);

    public static Intent getLaunchIntent(Context context, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets a non-activity context start it. CLEAR_TOP with SINGLE_TOP brings an
        // existing instance forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * A class name the package manager cannot resolve is logged as a warning and gives false
     * rather than an exception.
     */
    public static boolean hasActivity(Context context, String activity) {
        try {
            ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(new ComponentName(context, activity), 0);
            return activityInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            String message = "Could not find activity info for class with name: " + activity;

            Log.w(TAG, message, e);
            return false;
        }
    }
}
