package app.serverswitch;

/**
 * The hybrid app's application; screens keep it as their app state.
 */
public interface AppState {
}
