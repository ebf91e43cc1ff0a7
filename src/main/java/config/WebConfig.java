package config;

import co.kr.syletix.ekcmapp.App;

/**
 * The web start page of the server the app is set to.
 */
public final class WebConfig {

	/** Web root (no trailing slash) of the current server; relative links are appended to it. */
	public static String baseUrl;

	static {
		refresh();
	}

	private WebConfig() {
	}

	/** Current server: the saved choice, or the default before the app exists. */
	public static ServerType currentServer() {
		final App app = App.instance;
		return app != null ? app.getServer() : ServerConfig.SERVER;
	}

	/** Rereads the base URL setting and the server choice. */
	public static synchronized void refresh() {
		ServerConfig.refresh();
		baseUrl = ServerConfig.webUrl(currentServer());
	}
}
