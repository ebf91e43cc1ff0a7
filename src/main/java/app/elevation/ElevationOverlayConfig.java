/*
 * Reads a theme's elevation overlay switch, its overlay, accent and surface colors, and the screen
 * density from a Context once, and keeps them in final fields. An attribute the theme leaves
 * unresolved falls back to false for the switch and to color 0 for each color.
 */
package app.elevation;

import android.content.Context;

import co.kr.syletix.ekcmapp.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayConfig {
  /**
   * Math.round(5.1) gives 5.
   */
  public static final int DEFAULT_ELEVATION = (int) Math.round(5.1);

  public final boolean overlayEnabled;
  public final int overlayColor;
  public final int overlayAccentColor;
  public final int surfaceColor;
  public final float displayDensity;

  public ElevationOverlayConfig(Context context) {
    this.overlayEnabled =
        MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor =
        MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    this.overlayAccentColor =
        MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
    this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    this.displayDensity = context.getResources().getDisplayMetrics().density;
  }
}
