package app.serverswitch;

import android.os.Bundle;

import co.kr.syletix.ekcmapp.App;

import n.g_2;

import o.b_2;

import y0.d_2;

/**
 * Base activity that holds the application state and a state holder built in the constructor.
 */
public abstract class BaseScreen extends q.m_2 {
    public final AppState app;
    public final g_2 stateHolder;
    public boolean dialogShowing;
    /**
     * Read by NoOpClickListener for kind 0.
     */
    public static final int DEFAULT_FLAG = 0;

    public BaseScreen(App app) {
        this.app = app;
        this.stateHolder = j(new d_2(13, this), new b_2());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.getClass();
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getClass();
    }

    @Override
    public final void onResume() {
        super.onResume();
        app.getClass();
    }

    /**
     * context must be non-null. A null tag skips the app lookup.
     */
    public final void checkContext(BaseScreen context, String tag) {
        m5.a_2.i(context, "context");
        if (tag != null) {
            app.getClass();
        }
    }
}
