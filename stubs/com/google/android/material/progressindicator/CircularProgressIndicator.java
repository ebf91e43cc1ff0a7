// Stand-in for material CircularProgressIndicator (a ProgressBar here): the callers do the work of its show()
// (appear after showDelay) and hide() (stay visible at least minHideDelay) with its fields directly.
// lastShowStartTime is when it was last shown (uptime ms, -1 = not shown). showDelay/minHideDelay come from
// app:showDelay/app:minHideDelay when the layout sets them.
package com.google.android.material.progressindicator;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressIndicator extends ProgressBar {
	private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

	/** Shows it now and remembers when. */
	public final Runnable delayedShow = new Runnable() {
		@Override
		public void run() {
			internalShow();
		}
	};
	/** Hides it now and forgets when it was shown. */
	public final Runnable delayedHide = new Runnable() {
		@Override
		public void run() {
			internalHide();
			lastShowStartTime = -1L;
		}
	};
	public int showDelay;
	public int minHideDelay;
	public long lastShowStartTime = -1L;

	public CircularProgressIndicator(Context context) {
		this(context, null);
	}

	public CircularProgressIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyle);
	}

	public CircularProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (attrs != null) {
			showDelay = Math.min(attrs.getAttributeIntValue(RES_AUTO, "showDelay", 0), 1000);
			minHideDelay = Math.min(attrs.getAttributeIntValue(RES_AUTO, "minHideDelay", 0), 1000);
		}
	}

	public void setShowDelay(int showDelay) {
		this.showDelay = showDelay;
	}

	/** Makes it visible now (delayedShow's work). */
	private void internalShow() {
		if (minHideDelay > 0) {
			lastShowStartTime = SystemClock.uptimeMillis();
		}
		setVisibility(VISIBLE);
	}

	/** Makes it invisible now (delayedHide's work). */
	private void internalHide() {
		setVisibility(INVISIBLE);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(delayedHide);
		removeCallbacks(delayedShow);
		super.onDetachedFromWindow();
	}
}
