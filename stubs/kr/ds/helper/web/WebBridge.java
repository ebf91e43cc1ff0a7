// Stand-in for the maker's hybrid-app helper library (kr.ds), which can't be had: its WebBridge, what receives the
// page's messages.
package kr.ds.helper.web;

/**
 * What receives the messages the web page posts to the app.
 */
public abstract class WebBridge {

	public abstract void onWebMessage(WebMessage message);
}
