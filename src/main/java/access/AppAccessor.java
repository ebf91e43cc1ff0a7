package access;

import co.kr.syletix.ekcmapp.App;

/**
 * Access to the running application.
 */
public final class AppAccessor {

	private AppAccessor() {
	}

	public static App getApp() {
		return App.instance;
	}
}
