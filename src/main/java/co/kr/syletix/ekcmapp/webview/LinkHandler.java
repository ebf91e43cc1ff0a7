package co.kr.syletix.ekcmapp.webview;

import co.kr.syletix.ekcmapp.data.LinkData;

/**
 * The web page's "link" bridge handler: the page asks to open a link outside the app.
 */
public abstract class LinkHandler {

	public abstract void outlink(LinkData data);
}
