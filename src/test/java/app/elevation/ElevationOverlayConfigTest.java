package app.elevation;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Without the overlay attributes in the theme, the settings fall back to their defaults; the density is the display's. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ElevationOverlayConfigTest {

	@Test
	public void readsTheThemeDefaultsAndTheDensity() {
		Context app = RuntimeEnvironment.getApplication();
		ElevationOverlayConfig plain = new ElevationOverlayConfig(app);
		assertFalse(plain.overlayEnabled);
		assertEquals(0, plain.overlayColor);
		assertEquals(0, plain.surfaceColor);
		assertEquals(2f, plain.displayDensity, 0f);
	}
}
