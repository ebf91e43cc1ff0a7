package app.messaging;

import runtime.KotlinHelpers;

public final class SyncHolder {
    public static final String TAG = KotlinHelpers.tagFor(SyncHolder.class);
    /**
     * Stays null until something assigns it, so readers must check for null.
     */
    public static SyncState config = null;
}
