// Stand-in for the maker's hybrid-app helper library (kr.ds), which can't be had: its DefaultWebBridge, the JS bridge
// that calls the app's handlers by name and action.
package kr.ds.helper.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import app.webview.PostWebMessageJob;
import logging.LogHolder;

/**
 * The app's JS bridge. Handlers are registered under a name ("push", "login", "link", "history"); a message
 * {name, action, data} calls the handler's public method called action (or action + "_" where the action is a
 * Java keyword, e.g. native_), with data read by Gson into the method's one parameter, or with no argument.
 * The page reaches it through WebViewCompat.addWebMessageListener or, as "AppInterface", through
 * addJavascriptInterface (postMessage).
 */
public class DefaultWebBridge extends WebBridge {

	private final Map<String, Object> handlers = new LinkedHashMap<>();
	private final Gson gson = new Gson();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public DefaultWebBridge() {
	}

	/** Registers handler under name, replacing an earlier one. */
	public void setHandler(String name, Object handler) {
		synchronized (handlers) {
			handlers.put(name, handler);
		}
	}

	public Object getHandler(String name) {
		synchronized (handlers) {
			return handlers.get(name);
		}
	}

	/** A new bridge with the same handlers; setHandler on the copy leaves this one as it is. */
	public DefaultWebBridge deepCopy() {
		DefaultWebBridge copy = new DefaultWebBridge();
		synchronized (handlers) {
			copy.handlers.putAll(handlers);
		}
		return copy;
	}

	/** JS entry of the addJavascriptInterface path: runs the message on the main thread. */
	@JavascriptInterface
	public void postMessage(String json) {
		final WebMessage message = WebMessage.parse(json);
		mainHandler.post(() -> new PostWebMessageJob(this, message, null).invoke(null, null));
	}

	@Override
	public void onWebMessage(WebMessage message) {
		Object handler = message.name == null ? null : getHandler(message.name);
		if (handler == null || message.action == null) {
			LogHolder.logger.warn("no bridge handler for " + message);
			return;
		}
		Method method = findMethod(handler.getClass(), message.action);
		if (method == null) {
			method = findMethod(handler.getClass(), message.action + "_");
		}
		if (method == null) {
			LogHolder.logger.warn("no bridge method for " + message);
			return;
		}
		try {
			method.setAccessible(true);
			if (method.getParameterTypes().length == 0) {
				method.invoke(handler);
			} else {
				Object argument = message.data == null ? null : gson.fromJson(message.data, method.getGenericParameterTypes()[0]);
				method.invoke(handler, argument);
			}
		} catch (InvocationTargetException e) {
			LogHolder.logger.error(e.getCause(), "bridge call failed: " + message);
		} catch (Exception e) {
			LogHolder.logger.error(e, "bridge call failed: " + message);
		}
	}

	private static Method findMethod(Class<?> type, String name) {
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length <= 1) {
				return method;
			}
		}
		return null;
	}
}
