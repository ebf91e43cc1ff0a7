package settings;

import android.content.Context;
import android.text.TextUtils;

import app.messaging.SyncState;

import co.kr.syletix.ekcmapp.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import prefs.PrefsStore;

/**
 * Reads the SDK's runtime settings that App writes into the SDK preferences under the
 * KEY_VARIABLE_* names. The cache is shared, so values survive between pushes.
 */
public final class AppSettings {

	public static final String TAG = "AppSettings";

	public static final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());

	public final Context context;
	public final Context applicationContext;
	public final PrefsStore preferenceStore;

	public AppSettings(Context context) {
		this.context = context;
		Context app = context.getApplicationContext();
		this.applicationContext = app != null ? app : context;
		this.preferenceStore = new PrefsStore(context);
	}

	/** The configured service key, else the stored one, else "" (never null). */
	public String getServiceKey() {
		if (!TextUtils.isEmpty(SyncState.apiKey)) {
			return SyncState.apiKey;
		}
		String stored = getString(context.getString(R.string.KEY_VARIABLE_ZALVITRA_API_KEY), "");
		return stored != null ? stored : "";
	}

	public boolean getBoolean(String key) {
		try {
			return preferenceStore.prefs.getBoolean(key, false);
		} catch (ClassCastException e) {
			return false;
		}
	}

	public String getString(String key, String defaultValue) {
		try {
			return preferenceStore.prefs.getString(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	/** The default comes first. */
	public int getInt(int defaultValue, String key) {
		try {
			return preferenceStore.prefs.getInt(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	/**
	 * Resource id of the configured notification icon: 1 = large icon, 2 = small icon. The stored
	 * value is a resource name ("pkg:mipmap/name" or a plain drawable name); 0 when none is found.
	 */
	public int getDrawableResource(int which) {
		int keyId = which == 1 ? R.string.KEY_VARIABLE_PUSH_LARGE_NOTIFICATION_ICON : R.string.KEY_VARIABLE_PUSH_SMALL_NOTIFICATION_ICON;
		String name = getString(context.getString(keyId), null);
		if (TextUtils.isEmpty(name)) {
			return 0;
		}
		String packageName = applicationContext.getPackageName();
		int id = applicationContext.getResources().getIdentifier(name, "drawable", packageName);
		if (id == 0) {
			id = applicationContext.getResources().getIdentifier(name, "mipmap", packageName);
		}
		return id;
	}

	public boolean usesPushMoveActivity() {
		return getBoolean(context.getString(R.string.KEY_VARIABLE_PUSH_MOVE_ACTIVITY_ENABLED));
	}
}
