package events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide holder of the listeners for web events.
 */
public final class WebEventHub {

	public static final WebEventHub instance = new WebEventHub();

	public final List<Object> listeners = new CopyOnWriteArrayList<>();

	private WebEventHub() {
	}
}
