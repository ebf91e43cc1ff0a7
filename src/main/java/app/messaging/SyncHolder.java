/*
 * Static holder for one shared SyncState, which stays null until something assigns it.
 */
package app.messaging;

import logging.LogTag;

public final class SyncHolder {
    public static final String TAG = LogTag.of(SyncHolder.class);
    public static SyncState config = null;
}
