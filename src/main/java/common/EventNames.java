package common;

import config.ServerConfig;
import config.WebConfig;

/**
 * Endpoints of the push SDK server. The base comes from the one server setting (ServerConfig, system
 * property "webapp.base"): service calls go to <sdk>/service/<name>, events to <sdk>/event/<name>.
 */
public final class EventNames {

	public static final String PREFIX_SERVICE = ServerConfig.sdkUrl(WebConfig.currentServer()) + "service/";
	public static final String PREFIX_EVENT = ServerConfig.sdkUrl(WebConfig.currentServer()) + "event/";

	public static final String EVENT_INIT = "init";
	public static final String EVENT_DEVICE = "device";
	public static final String EVENT_LOGIN = "login";
	public static final String EVENT_WEBVIEW = "webview";
	public static final String EVENT_TOKEN = "token";
	public static final String EVENT_AGREED = "agreed";
	public static final String EVENT_PUSH = "push";

	private EventNames() {
	}
}
