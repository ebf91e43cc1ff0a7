// Stand-in for androidx.constraintlayout ConstraintLayout: inflatable from the layouts; it lays its
// children out as a FrameLayout does (no constraint solver), which is what the app's full-screen, stacked
// layouts (web view under splash image/animation, title bar over a web view) need.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
	public ConstraintLayout(Context context) {
		super(context);
	}

	public ConstraintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
