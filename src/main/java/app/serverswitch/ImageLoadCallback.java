package app.serverswitch;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageLoadCallback implements j3.e_2 {
    public final SplashActivity activity;

    public ImageLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Once the drawable arrives, a callback on the splash image is posted to the main handler 2500
     * ms later. The drawable itself is unused.
     */
    public final void a(Object value) {
        Drawable drawable = (Drawable) value;
        SplashActivity context = activity;
        u.w_2 binding = context.binding;
        if (binding == null) {
            m5.a_2.E("binding");
            throw null;
        }
        ImageView splashImage = (ImageView) binding.d;
        q.l0_2 callback = new q.l0_2(splashImage, 5, context);
        context.mainHandler.postDelayed(callback, 2500L);
    }
}
