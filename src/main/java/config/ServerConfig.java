package config;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Server addresses. The web site, the app API and the push SDK server all live under one base URL, the system
 * property "webapp.base" (placeholder default below); each ServerType has its own root under it.
 */
public final class ServerConfig {

	public static final String BASE_PROPERTY = "webapp.base";

	public static final String DEFAULT_BASE = "https://www.webapp.example";

	/** The server used until the user picks another one. */
	public static final ServerType SERVER = ServerType.DEV;

	/** Web root (no trailing slash) of each server. */
	public static final Map<ServerType, String> ASSETS = new EnumMap<>(ServerType.class);

	/** The URL whose cookies carry the autoLoginToken: the site root. */
	public static String TOKEN_KEY;

	static {
		refresh();
	}

	private ServerConfig() {
	}

	/** Rereads the base URL property and rebuilds the server table. */
	public static synchronized void refresh() {
		for (ServerType type : ServerType.values()) {
			ASSETS.put(type, webUrl(type));
		}
		TOKEN_KEY = base() + "/";
	}

	/** The base URL without a trailing slash. */
	public static String base() {
		String base = System.getProperty(BASE_PROPERTY, DEFAULT_BASE).trim();
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base;
	}

	/** Web root (no trailing slash) of the given server under the current base URL: PROD at the base itself. */
	public static String webUrl(ServerType server) {
		final String base = base();
		return server == ServerType.PROD ? base : base + "/" + server.name().toLowerCase(Locale.ROOT);
	}

	/** Base URL (with a trailing slash) of the app API of the given server. */
	public static String apiUrl(ServerType server) {
		return webUrl(server) + "/api/";
	}

	/** Base URL (with a trailing slash) of the push SDK server of the given server. */
	public static String sdkUrl(ServerType server) {
		return webUrl(server) + "/sdk/";
	}
}
