/*
 * Tests LandingActivity's routing by running only its create step and reading the single intent it
 * starts. A deep link on the app's scheme and host goes to IntroActivity carrying its query, and
 * the scheme and host are matched regardless of case. With the app marked initialized, a push link
 * goes straight to MainActivity, and any other URI goes there with no extras at all.
 */
package co.kr.syletix.ekcmapp.ui;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.kr.syletix.ekcmapp.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch routing (LandingActivity): push taps and deep links go to the intro, or to the main screen when it is alive. */
@RunWith(RobolectricTestRunner.class)
public class LandingRoutingTest {

	/** Starts LandingActivity with the intent and returns the intent it starts; the landing screen must finish. */
	private static Intent route(Intent intent) {
		// Callers pass intents without a component, so this addresses them to LandingActivity.
		intent.setClassName(App.instance, LandingActivity.class.getName());
		LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, intent).create().get();
		// Landing must already be finishing after create, having handed off.
		assertTrue(landing.isFinishing());
		return shadowOf(landing).getNextStartedActivity();
	}

	@Test
	public void aDeepLinkOpensTheIntroWithItsQuery() {
		Intent next = route(new Intent(Intent.ACTION_VIEW, Uri.parse("ekcm://web?url=/goods/7&from=sms")));
		assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
		// Masks three flag bits, 0x34000000, and expects all of them set on the intro intent.
		assertEquals(0x34000000, next.getFlags() & 0x34000000);
		assertTrue(next.getBooleanExtra("extra_is_deep_link", false));
		assertEquals("url=/goods/7&from=sms", next.getStringExtra("extra_link"));
		assertFalse(next.hasExtra("extra_push"));
	}

	@Test
	public void aPushLinkGoesToTheLiveMainScreenAndOnlyOurSchemeAndHostAreDeepLinks() {
		// Marks the app as already running. This stays set for the rest of the test, so every
		// route below sees a live main screen.
		App.instance.initialized = true;
		Intent push = route(new Intent().putExtra("link", "/event/3"));
		assertEquals(MainActivity.class.getName(), push.getComponent().getClassName());
		// Same mask, but the expected value is 0x24000000: the 0x10000000 bit is clear here while
		// the other two bits are set.
		assertEquals(0x24000000, push.getFlags() & 0x34000000);
		assertTrue(push.getBooleanExtra("extra_push", false));
		assertEquals("/event/3", push.getStringExtra("extra_push_web_link"));
		assertFalse(push.hasExtra("extra_is_deep_link"));

		// An upper-case scheme and host still count as a deep link, and the query is passed on as
		// "url=/a".
		Intent upperCase = route(new Intent(Intent.ACTION_VIEW, Uri.parse("EKCM://WEB?url=/a")));
		assertTrue(upperCase.getBooleanExtra("extra_is_deep_link", false));
		assertEquals("url=/a", upperCase.getStringExtra("extra_link"));

		// A different scheme or a different host is not a deep link: the route goes to
		// MainActivity with no extras.
		for (String other : new String[] {"https://web?url=/a", "ekcm://shop?url=/a"}) {
			Intent next = route(new Intent(Intent.ACTION_VIEW, Uri.parse(other)));
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			assertNull(other, next.getExtras());
		}
	}
}
