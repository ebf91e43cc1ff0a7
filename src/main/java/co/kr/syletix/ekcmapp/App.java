/*
 * Application subclass that runs at process start. It picks the server environment from shared
 * preferences and configures the push/messaging SDK singleton with a service key and notification
 * settings. With a key it queues the SDK's init and device-info jobs, then restores the logged-in
 * member number into the session store. getServer and saveServer keep the "pref_server" entry in
 * step with the ServerType enum, falling back to ServerConfig.SERVER. saveLogin mirrors a login
 * into both the in-memory session and the "mbrNo" entry. The static instance is set in the
 * constructor, so it exists before onCreate runs.
 */
package co.kr.syletix.ekcmapp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import co.kr.syletix.ekcmapp.data.LoginData;
import co.kr.syletix.ekcmapp.ui.IntroActivity;
import co.kr.syletix.ekcmapp.ui.LandingActivity;
import co.kr.syletix.ekcmapp.ui.MainActivity;

import android.text.TextUtils;

import config.ServerConfig;
import config.ServerType;
import config.WebListener;

import core.AppMonitor;
import app.messaging.ErrorHandler;

import device.DeviceIdHelper;

import events.WebEventHub;

import jobs.SdkTask;

import lifecycle.ActivityCallbacks;
import lifecycle.ActivityTracker;

import logging.LogHolder;
import logging.Logger;

import app.messaging.DeviceInfoTask;
import app.messaging.SdkRuntime;
import app.messaging.SyncHolder;
import app.messaging.SyncState;
import app.messaging.SdkService;

import model.DeviceInfo;
import model.InitRequest;

import app.serverswitch.BaseApplication;

import session.SessionStore;

import settings.AppSettings;
import prefs.PrefsStore;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public final class App extends BaseApplication {

	/**
	 * Set in the constructor to this Application object; static so that code without a Context can
	 * reach it.
	 */
	public static App instance;

	public final boolean enabled;

	public final SessionStore session;

	/**
	 * Names of every ServerType constant in declaration order; MainActivity lists them in its
	 * server-switch dialog and matches them against getServer().name().
	 */
	public final ArrayList<String> serverNames;

	/**
	 * LandingActivity opens this screen when the app is not yet initialized.
	 */
	public final Class<?> splashActivity;

	/**
	 * LandingActivity opens this screen when the app is already initialized.
	 */
	public final Class<?> mainActivity;

	public final boolean ready;

	/**
	 * Preference key holding the chosen server as a ServerType constant name.
	 */
	private static final String SERVER = "pref_server";

	/**
	 * Preference key holding the logged-in member number, which onCreate reads back.
	 */
	private static final String MEMBER = "mbrNo";

	public App() {
		super();
		enabled = true;
		instance = this;
		session = new SessionStore(17, 0);
		final Map assets = ServerConfig.ASSETS;
		final ServerType[] types = ServerType.values();
		final ArrayList<String> names = new ArrayList<>(types.length);
		// Built from ServerType.values(), so a new enum constant becomes a dialog entry with no
		// other change.
		for (ServerType type : types) {
			names.add(type.name());
		}
		serverNames = names;
		splashActivity = IntroActivity.class;
		mainActivity = MainActivity.class;
		ready = true;
	}

	/**
	 * Returns the stored server. A missing entry, or a name that valueOf rejects, is replaced by
	 * ServerConfig.SERVER, and that default is written back so later calls read it directly. For
	 * example, a stored name whose constant was renamed yields ServerConfig.SERVER.
	 */
	public final ServerType getServer() {
		final String server = getPrefs().getString(SERVER, null);
		if (server == null) {
			final ServerType server2 = ServerConfig.SERVER;
			saveServer(server2);
			return server2;
		}
		final ServerType server3;
		try {
			server3 = ServerType.valueOf(server);
		} catch (Exception ignored) {
			saveServer(ServerConfig.SERVER);
			return ServerConfig.SERVER;
		}
		return server3;
	}

	/**
	 * A login with a member number is persisted under MEMBER. Null data or a null member number
	 * removes the entry, so the next onCreate restores no login.
	 */
	public final void saveLogin(final LoginData data) {
		session.login = data;
		String mbrNo;
		if (data != null && (mbrNo = data.getMbrNo()) != null) {
			getPrefs().edit()
					.putString(MEMBER, mbrNo)
					.apply();
		} else {
			getPrefs().edit()
					.remove(MEMBER)
					.apply();
		}
	}

	/**
	 * server must be non-null because name() is called on it. apply() writes to disk later, but
	 * the in-memory preferences hold the new value at once, so an immediate getServer() returns
	 * it.
	 */
	public final void saveServer(final ServerType server) {
		getPrefs().edit()
				.putString(SERVER, server.name())
				.apply();
	}


	@Override
	public final void onCreate() {
		super.onCreate();
		final WebListener webListener = new WebListener();
		WebEventHub.instance.listeners.add(webListener);
		final Map assets = ServerConfig.ASSETS;
		final Logger logger = LogHolder.logger;
		logger.debug("app onCreate");
		// The server decides which key resource is read: DEV reads the dev service key, and every
		// other type reads the production key.
		final ServerType server = getServer();
		final String zalvitraApiKey = getResources().getString(server == ServerType.DEV ? R.string.zalvitra_service_key_dev : R.string.zalvitra_service_key);
		logger.debug("zalvitraServiceKey: ".concat(zalvitraApiKey));
		SyncState syncState = new SyncState();
		// Only a non-empty key is stored in the static SyncState.apiKey; an empty one leaves the
		// field as it was and logs an error.
		if (!TextUtils.isEmpty(zalvitraApiKey)) {
			SyncState.apiKey = zalvitraApiKey;
		} else {
			Log.e(SyncHolder.TAG, "Api Key is Empty. Please register api key.");
		}
		// Push notifications open LandingActivity, which routes to the intro or main screen and
		// forwards the push link.
		syncState.pushMoveActivityEnabled = true;
		syncState.pushMoveActivityClassName = LandingActivity.class.getName();
		syncState.handlePushDeepLinks = true;
		syncState.smallNotificationIcon = getResources().getResourceName(R.mipmap.ic_launcher);
		// High importance is set only above API 24 (N); otherwise pushImportance stays null and is
		// skipped when the config is written below.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
			syncState.pushImportance = NotificationManager.IMPORTANCE_HIGH;
		}
		SyncHolder syncHolder = new SyncHolder();
		SyncHolder.config = syncState;
		final String tag = SdkService.TAG;
		final SdkService userSession = SdkRuntime.sdk;
		// prefsStore must be created before prefs is read from it two lines below; the SDK
		// singleton gets every dependency here before any task is queued.
		userSession.prefsStore = new PrefsStore(this);
		SdkService.appContext = getApplicationContext();
		userSession.errorHandler = new ErrorHandler();
		userSession.appSettings = new AppSettings(this);
		userSession.prefs = userSession.prefsStore.prefs;
		userSession.monitor = new AppMonitor(this);
		final String configuredKey = SyncState.apiKey;
		// the configured key wins, otherwise the SDK reads its own
		final String apiKey = configuredKey != null && !configuredKey.isEmpty() ? SyncState.apiKey : userSession.appSettings.getServiceKey();
		LoginData login = null;
		// Without a key, no init or device-info job is queued; only a warning is logged.
		if (apiKey != null && !apiKey.isEmpty()) {
			final String uuidKey = PrefsStore.KEY_PUSH_TOKEN;
			final String storedUuid = userSession.prefsStore.getString(uuidKey, null);
			final String idKey = PrefsStore.KEY_ENCRYPTED_ID;
			final String storedId = userSession.saveMemberId(userSession.prefsStore.getString(idKey, null));
			SharedPreferences.Editor resetEditor = userSession.prefs.edit();
			if (userSession.appSettings.getServiceKey().equals("")) {
				if (storedId != null && storedId.equals("")) {
					PrefsStore.putString(resetEditor, idKey, "");
					PrefsStore.putString(resetEditor, uuidKey, "");
					resetEditor.apply();
				}
				if (storedUuid != null && storedUuid.equals("")) {
					PrefsStore.putString(resetEditor, uuidKey, "");
					resetEditor.apply();
				}
			}
			// The values are read again after the reset above, so the request uses what is now
			// stored.
			final String uuid = userSession.prefsStore.getString(uuidKey, null);
			final String id = userSession.saveMemberId(userSession.prefsStore.getString(idKey, null));
			final String sessionValue = userSession.prefsStore.getString(PrefsStore.KEY_WEB_COOKIE_SYNC, null);
			final String deviceId = DeviceIdHelper.getDeviceId(this);
			final String newId = userSession.getOrCreateUuid();
			// A stored token wins. With none stored, both the fourth and fifth request fields
			// carry newId.
			final String resolvedUuid = uuid != null && !uuid.isEmpty() ? uuid : newId;
			final DeviceInfo deviceInfo = new DeviceInfo(deviceId, null, null, null, null, null, null, null, null, null, null, null, null, null,
					null, null, null, null);
			// An empty stored id is sent as null, the same as a missing one.
			final String resolvedId = id != null && !id.isEmpty() ? id : null;
			final InitRequest request = new InitRequest(apiKey, "MA", null, newId, resolvedUuid, null, null, null, resolvedId, deviceInfo);
			SdkService.resetAllowSyncWebCookies(sessionValue);
			// The init task is queued on the SDK executor, then two device-info tasks that differ
			// only in their second argument.
			final SdkTask task = new SdkTask(SdkTask.KIND_INIT, request);
			final ThreadPoolExecutor executor = userSession.executor;
			executor.execute(task);
			executor.execute(new DeviceInfoTask(userSession, 0));
			executor.execute(new DeviceInfoTask(userSession, 1));
			SharedPreferences.Editor pendingEditor = userSession.prefs.edit();
			// With a valid key, each start resets the pending list to an empty JSON array.
			PrefsStore.putString(pendingEditor, PrefsStore.KEY_PENDING_LIST, "[]");
			pendingEditor.apply();
		} else {
			Log.w(tag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
		}
		// Copies the push configuration into the SDK's preferences under keys taken from string
		// resources. A Boolean or Integer setting that is null is left out, which keeps any
		// earlier stored value.
		final PrefsStore store = userSession.prefsStore;
		Log.i(PrefsStore.TAG, store.context.getString(R.string.RUNTIME_CONFIG_PROVIDER_SET_RUNTIME_CONFIG, String.valueOf(syncHolder)));
		SharedPreferences.Editor configEditor = store.prefs.edit();
		final Context context = store.context;
		PrefsStore.putString(configEditor, context.getString(R.string.KEY_VARIABLE_ZALVITRA_API_KEY), SyncState.apiKey);
		final String deepLinksKey = context.getString(R.string.KEY_VARIABLE_HANDLE_PUSH_DEEP_LINKS);
		final Boolean handlePushDeepLinks = SyncHolder.config.handlePushDeepLinks;
		if (handlePushDeepLinks != null) {
			configEditor.putBoolean(deepLinksKey, handlePushDeepLinks);
		}
		final String moveEnabledKey = context.getString(R.string.KEY_VARIABLE_PUSH_MOVE_ACTIVITY_ENABLED);
		final Boolean pushMoveActivityEnabled = SyncHolder.config.pushMoveActivityEnabled;
		if (pushMoveActivityEnabled != null) {
			configEditor.putBoolean(moveEnabledKey, pushMoveActivityEnabled);
		}
		PrefsStore.putString(configEditor, context.getString(R.string.KEY_VARIABLE_PUSH_MOVE_ACTIVITY_CLASS_NAME), SyncHolder.config.pushMoveActivityClassName);
		PrefsStore.putString(configEditor, context.getString(R.string.KEY_VARIABLE_PUSH_SMALL_NOTIFICATION_ICON), SyncHolder.config.smallNotificationIcon);
		final String largeIconKey = context.getString(R.string.KEY_VARIABLE_PUSH_LARGE_NOTIFICATION_ICON);
		PrefsStore.putString(configEditor, largeIconKey, null);
		final String marginTopKey = context.getString(R.string.KEY_VARIABLE_IN_APP_MESSAGE_MARGIN_TOP);
		// In-app message margins are written as 0 on every start.
		final Integer marginTop = 0;
		configEditor.putInt(marginTopKey, marginTop);
		final String marginBottomKey = context.getString(R.string.KEY_VARIABLE_IN_APP_MESSAGE_MARGIN_BOTTOM);
		final Integer marginBottom = 0;
		configEditor.putInt(marginBottomKey, marginBottom);
		final String importanceKey = context.getString(R.string.KEY_VARIABLE_PUSH_IMPORTANCE);
		final Integer pushImportance = SyncHolder.config.pushImportance;
		if (pushImportance != null) {
			configEditor.putInt(importanceKey, pushImportance);
		}
		configEditor.apply();
		final int activityCount = ActivityTracker.count;
		registerActivityLifecycleCallbacks(ActivityCallbacks.INSTANCE);
		final SessionStore session = this.session;
		// A member number saved by saveLogin rebuilds a LoginData holding only that number;
		// otherwise the session login stays null.
		final String mbrNo = getPrefs().getString(MEMBER, null);
		session.login = mbrNo != null ? new LoginData(mbrNo, false, null) : login;
	}
}
