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
}
