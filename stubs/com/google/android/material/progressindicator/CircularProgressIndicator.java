// Stand-in for material CircularProgressIndicator (a ProgressBar here): its show() (appear after showDelay)
// and hide() (stay visible at least minHideDelay) are inlined by the callers. The private fields that
// PageLoadClient and MainWebChromeClient use directly keep their shrunk names: m = delayedShow,
// n = delayedHide, g = showDelay, h = minHideDelay, i = when it was last shown (uptime ms, -1 = not shown).
// showDelay/minHideDelay come from app:showDelay/app:minHideDelay when the layout sets them.
package com.google.android.material.progressindicator;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import progress.ProgressRunnable;

public class CircularProgressIndicator extends ProgressBar {
	private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

	public final ProgressRunnable m = new ProgressRunnable(this, 0);
	public final ProgressRunnable n = new ProgressRunnable(this, 1);
	public int g;
	public int h;
	public long i = -1L;

	public CircularProgressIndicator(Context context) {
		this(context, null);
	}

	public CircularProgressIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyle);
	}

	public CircularProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (attrs != null) {
			g = Math.min(attrs.getAttributeIntValue(RES_AUTO, "showDelay", 0), 1000);
			h = Math.min(attrs.getAttributeIntValue(RES_AUTO, "minHideDelay", 0), 1000);
		}
	}

	public void setShowDelay(int showDelay) {
		g = showDelay;
	}

	/** Makes it visible now (delayedShow's work). */
	public void internalShow() {
		if (h > 0) {
			i = SystemClock.uptimeMillis();
		}
		setVisibility(VISIBLE);
	}

	/** Makes it invisible now (delayedHide's work). */
	public void internalHide() {
		setVisibility(INVISIBLE);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(n);
		removeCallbacks(m);
		super.onDetachedFromWindow();
	}
}
