// Stand-in for material MaterialColors: the theme's colour for an attribute, or the default.
package com.google.android.material.color;

import android.content.Context;
import android.util.TypedValue;

public class MaterialColors {
	private MaterialColors() {
	}

	public static int getColor(Context context, int colorAttributeResId, int defaultValue) {
		TypedValue typedValue = new TypedValue();
		if (!context.getTheme().resolveAttribute(colorAttributeResId, typedValue, true)) {
			return defaultValue;
		}
		if (typedValue.resourceId != 0) {
			return context.getColor(typedValue.resourceId);
		}
		return typedValue.data;
	}
}
