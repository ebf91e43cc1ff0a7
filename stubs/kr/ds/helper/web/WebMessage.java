// Stand-in for the maker's hybrid-app helper library (kr.ds), which can't be had: its WebMessage, one message the page
// posts to the bridge.
package kr.ds.helper.web;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One message the web page posts to the app's bridge, e.g.
 * {"name":"link","action":"outlink","data":{"title":"..","url":".."}}: name picks the handler, action its
 * method and data (an object, or a JSON string) is that method's parameter.
 */
public final class WebMessage {

	public final String name;
	public final String action;
	public final String data;

	public WebMessage(String name, String action, String data) {
		this.name = name;
		this.action = action;
		this.data = data;
	}

	/** Reads a posted message; a message that is no JSON object gives a WebMessage without name. */
	public static WebMessage parse(String json) {
		JsonObject object;
		try {
			JsonElement element = JsonParser.parseString(json == null ? "" : json);
			object = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			object = new JsonObject();
		}
		return new WebMessage(text(object.get("name")), text(object.get("action")), payload(object.get("data")));
	}

	private static String text(JsonElement element) {
		return element == null || element.isJsonNull() ? null : element.getAsString();
	}

	private static String payload(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}

	@Override
	public String toString() {
		return "WebMessage(name=" + name + ", action=" + action + ")";
	}
}
