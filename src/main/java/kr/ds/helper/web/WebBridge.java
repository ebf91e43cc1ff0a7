package kr.ds.helper.web;

/**
 * What receives the messages the web page posts to the app.
 */
public abstract class WebBridge {

	public abstract void onWebMessage(WebMessage message);
}
