package session;

import co.kr.syletix.ekcmapp.data.LoginData;

/**
 * The app's login session: the logged-in member (null when logged out).
 */
public final class SessionStore {

	public final int flags;
	public final int state;

	/** The member of the current session, restored from the saved member number at start. */
	public volatile LoginData login;

	public SessionStore(int flags, int state) {
		this.flags = flags;
		this.state = state;
	}
}
