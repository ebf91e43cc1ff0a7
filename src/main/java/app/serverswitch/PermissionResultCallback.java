/*
 * Receives the map an Activity Result permission request returns and writes it to the shared
 * logger at debug level.
 */
package app.serverswitch;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

import logging.LogHolder;

/**
 * Result of a screen's permission request (the notification permission): logged.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Map<String, Boolean>> {

    public final BaseScreen screen;

    public PermissionResultCallback(BaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        // Each key is a requested permission and its value tells whether it was granted, for
        // example {android.permission.POST_NOTIFICATIONS=true}.
        LogHolder.logger.debug("permission result: " + result);
    }
}
