// Stand-in for the two Runnables of material BaseProgressIndicator (readable name the tree uses for their
// type): kind 0 is delayedShow (show now, remember when), kind 1 is delayedHide (hide now, forget when).
package progress;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ProgressRunnable implements Runnable {
	public final int kind;
	public final CircularProgressIndicator indicator;

	public ProgressRunnable(CircularProgressIndicator indicator, int kind) {
		this.indicator = indicator;
		this.kind = kind;
	}

	@Override
	public void run() {
		if (kind == 0) {
			indicator.internalShow();
		} else {
			indicator.internalHide();
			indicator.i = -1L;
		}
	}
}
