package config;

/**
 * The app's listener on the web event hub (App.onCreate registers one). No web event is dispatched to it yet.
 */
public final class WebListener {
}
