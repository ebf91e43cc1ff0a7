/*
 * Robolectric creates the application and runs App.onCreate before each test, so the first test
 * reads the state a first start leaves behind. The other tests change saved preferences and call
 * onCreate again to restart. The SDK's stored values are read back through AppSettings to confirm
 * what start-up wrote.
 */
package app.serverswitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.messaging.SyncState;
import co.kr.syletix.ekcmapp.App;
import co.kr.syletix.ekcmapp.R;
import co.kr.syletix.ekcmapp.data.LoginData;
import co.kr.syletix.ekcmapp.ui.LandingActivity;
import config.ServerType;
import settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app start (App.onCreate): server choice, SDK service key and configuration, the saved login. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	private final App app = App.instance;

	/** The SDK's value stored under a KEY_VARIABLE_* name, read by the SDK's own reader. */
	private String sdkString(int key) {
		// The key is a string resource id whose text is the stored name; null is returned when
		// nothing was stored.
		return new AppSettings(app).getString(app.getString(key), null);
	}

	@Test
	public void firstStartSavesTheDefaultServerAndConfiguresTheSdk() {
		// With no saved choice, start-up writes DEV back into the preferences.
		assertEquals("DEV", app.getPrefs().getString("pref_server", null));
		assertEquals(app.getString(R.string.zalvitra_service_key_dev), SyncState.apiKey);
		AppSettings sdk = new AppSettings(app);
		assertEquals(SyncState.apiKey, sdkString(R.string.KEY_VARIABLE_ZALVITRA_API_KEY));
		assertTrue(sdk.usesPushMoveActivity());
		assertTrue(sdk.getBoolean(app.getString(R.string.KEY_VARIABLE_HANDLE_PUSH_DEEP_LINKS)));
		assertEquals(LandingActivity.class.getName(), sdkString(R.string.KEY_VARIABLE_PUSH_MOVE_ACTIVITY_CLASS_NAME));
		// Expects the launcher icon under drawable slot 2 and push importance 4 under the
		// importance key.
		assertEquals(R.mipmap.ic_launcher, sdk.getDrawableResource(2));
		assertEquals(4, sdk.getInt(0, app.getString(R.string.KEY_VARIABLE_PUSH_IMPORTANCE)));
		// A first start has no saved member, so the session holds no login.
		assertNull(app.session.login);
	}

	@Test
	public void theSavedServerPicksTheServiceKeyAndAnUnknownOneFallsBack() {
		// commit writes synchronously, so the value is saved before onCreate reads it.
		app.getPrefs().edit().putString("pref_server", "PROD").commit();
		app.onCreate();
		assertEquals(app.getString(R.string.zalvitra_service_key), SyncState.apiKey);
		assertEquals(SyncState.apiKey, sdkString(R.string.KEY_VARIABLE_ZALVITRA_API_KEY));

		// QA is not a known server name: getServer falls back to DEV and rewrites the saved
		// preference to DEV.
		app.getPrefs().edit().putString("pref_server", "QA").commit();
		assertEquals(ServerType.DEV, app.getServer());
		assertEquals("DEV", app.getPrefs().getString("pref_server", null));
	}

	@Test
	public void aSavedMemberComesBackAtStartUntilLoggedOut() {
		// The login is saved with autoLogin true, yet after the restart getAutoLogin reads false.
		app.saveLogin(new LoginData("M100", true, "kim"));
		app.onCreate();
		assertEquals("M100", app.session.login.getMbrNo());
		assertFalse(app.session.login.getAutoLogin());

		// Saving null clears both the session and the stored mbrNo.
		app.saveLogin(null);
		assertNull(app.session.login);
		assertFalse(app.getPrefs().contains("mbrNo"));
		app.onCreate();
		assertNull(app.session.login);
	}
}
