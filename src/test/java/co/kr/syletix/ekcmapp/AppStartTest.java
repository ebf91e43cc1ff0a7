/*
 * Checks app start-up: the application object becomes App.instance, the SDK gets the dev service
 * key and LandingActivity as its push target, and the launcher intent opens IntroActivity, which
 * stays up with content on screen.
 */
package co.kr.syletix.ekcmapp;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.messaging.SyncHolder;
import app.messaging.SyncState;
import co.kr.syletix.ekcmapp.ui.IntroActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appConfiguresTheSdkAndTheLauncherScreenComesUp() {
		App app = (App) RuntimeEnvironment.getApplication();
		assertSame(app, App.instance);
		// The API key the SDK holds is the dev service key from resources.
		assertEquals(app.getString(R.string.zalvitra_service_key_dev), SyncState.apiKey);
		assertEquals("co.kr.syletix.ekcmapp.ui.LandingActivity", SyncHolder.config.pushMoveActivityClassName);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher intent must name IntroActivity.
		assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
		assertFalse(intro.isFinishing());
		// The content view has at least one child, so the screen inflated a layout.
		assertTrue(((android.view.ViewGroup) intro.findViewById(android.R.id.content)).getChildCount() > 0);
	}
}
