package app.elevation;

import android.content.Context;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import co.kr.syletix.ekcmapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The elevation overlay settings come from the theme's attributes and the display density. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ElevationOverlayConfigTest {

	@Test
	public void readsTheThemeAttributesOrTheirDefaultsAndTheDensity() {
		Context app = RuntimeEnvironment.getApplication();
		ElevationOverlayConfig plain = new ElevationOverlayConfig(app);
		assertFalse(plain.overlayEnabled);
		assertEquals(0, plain.overlayColor);
		assertEquals(0, plain.surfaceColor);
		assertEquals(2f, plain.displayDensity, 0f);

		ElevationOverlayConfig themed = new ElevationOverlayConfig(new ContextThemeWrapper(app, R.style.ElevationOverlay));
		assertTrue(themed.overlayEnabled);
		assertEquals(0xFF102030, themed.overlayColor);
		assertEquals(0xFFFFFFFF, themed.overlayAccentColor);
		assertEquals(0xFF405060, themed.surfaceColor);
		assertEquals(2f, themed.displayDensity, 0f);
	}
}
