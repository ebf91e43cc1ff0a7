package co.kr.syletix.ekcmapp.webview;

import co.kr.syletix.ekcmapp.data.LoginData;

/**
 * The web page's "login" bridge handler: the page reports a finished login or a logout.
 */
public abstract class LoginHandler {

	public abstract void ended(LoginData data);

	public abstract void logout();
}
