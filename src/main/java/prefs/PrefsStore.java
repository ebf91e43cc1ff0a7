package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push SDK's preferences ("zalvitra_sdk") and their keys. Keys that callers spell two ways share
 * one value.
 */
public final class PrefsStore {

	public static final String TAG = "PrefsStore";

	public static final String PREFS_NAME = "zalvitra_sdk";

	/** Device uuid (getOrCreateUuid). */
	public static final String UUID_KEY = "zalvitra_uuid";
	/** Push token; payloads fall back to the uuid when it is empty. */
	public static final String KEY_PUSH_TOKEN = "zalvitra_push_token";
	/** {"memberId": ...} of the logged-in member. */
	public static final String KEY_MEMBER_ID = "zalvitra_member_id";
	public static final String MEMBER_ID_KEY = KEY_MEMBER_ID;
	public static final String KEY_ENCRYPTED_ID = KEY_MEMBER_ID;
	/** JSON array of the delivered campaigns (CampaignKeyData). */
	public static final String KEY_CAMPAIGN_LIST = "zalvitra_campaign_list";
	public static final String CAMPAIGN_LIST_KEY = KEY_CAMPAIGN_LIST;
	/** The init answer of the SDK server. */
	public static final String KEY_CAMPAIGN_KEYS = "zalvitra_campaign_keys";
	/** JSON array of the recently viewed goods (from the web cookie). */
	public static final String KEY_RECENT_GOODS = "zalvitra_recent_goods";
	/** Send time ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") of the last web cookie sync. */
	public static final String KEY_WEB_COOKIE_SYNC = "zalvitra_web_cookie_sync";
	/** Flag: the web cookies were already sent. */
	public static final String ALLOW_SYNC_WEB_COOKIES_KEY = "zalvitra_allow_sync_web_cookies";
	public static final String KEY_ALREADY_SENT = ALLOW_SYNC_WEB_COOKIES_KEY;
	/** Pending events, reset to "[]" at start. */
	public static final String KEY_PENDING_LIST = "zalvitra_pending_list";

	public final Context context;
	public final SharedPreferences prefs;
	/** The same preferences as prefs. */
	public final SharedPreferences preferences;

	public PrefsStore(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		this.preferences = this.prefs;
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	/** Puts the value into the editor; the caller applies it. */
	public static void putString(SharedPreferences.Editor editor, String key, String value) {
		editor.putString(key, value);
	}
}
