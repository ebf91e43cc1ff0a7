package app.messaging;

/**
 * Plain holder of sync settings. All fields are public and unguarded.
 */
public final class SyncState {

    public String serverUrl;
    public String deviceKey;
    public boolean enabled;
    public boolean optedIn;
    public int retryCount;
    public static String current;

    /**
     * The push-SDK runtime settings App.onCreate fills in and writes to prefs under the
     * KEY_VARIABLE_* names. Boxed, so a null means "not configured" and is not written.
     */
    public static String apiKey;
    public Boolean pushMoveActivityEnabled;
    public String pushMoveActivityClassName;
    public Boolean handlePushDeepLinks;
    public String smallNotificationIcon;
    public Integer pushImportance;
}
