/*
 * Glide listener for the splash image. On success, it posts a delayed fade for the image on the
 * activity's main handler. On failure, it marks the splash finished at once. Both paths leave
 * Glide's own handling in place by returning false.
 */
package app.serverswitch;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadCallback implements RequestListener {
    public final SplashActivity activity;

    public ImageLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        scheduleFadeOut(resource);
        // false: Glide still puts the drawable into the splash image
        return false;
    }

    /**
     * A splash image that cannot be loaded is skipped: the splash counts as finished at once.
     */
    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        activity.getSplashViewModel().splashState.setValue(Boolean.TRUE);
        return false;
    }

    public final void scheduleFadeOut(Object value) {
        // A resource that is not a Drawable throws ClassCastException here.
        Drawable drawable = (Drawable) value;
        SplashActivity context = activity;
        widget.Request binding = context.binding;
        // An unset binding throws UninitializedPropertyAccessException.
        if (binding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ImageView splashImage = binding.splashImage;
        SplashImageFadeRunnable callback = new SplashImageFadeRunnable(splashImage, context);
        // The image stays on screen for 2500 ms before SplashImageFadeRunnable runs on the main
        // handler.
        context.mainHandler.postDelayed(callback, 2500L);
    }
}
