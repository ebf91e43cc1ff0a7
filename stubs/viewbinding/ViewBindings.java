// Stand-in for androidx.viewbinding ViewBindings under the readable name SplashActivity uses; g is the
// shrunk name of findChildViewById.
package viewbinding;

import android.view.View;

public final class ViewBindings {
	private ViewBindings() {
	}

	/** Shrunk name of {@link androidx.viewbinding.ViewBindings#findChildViewById}. */
	public static <T extends View> T g(View rootView, int id) {
		return androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
	}
}
