package app.serverswitch;

import android.os.Bundle;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import co.kr.syletix.ekcmapp.App;
import co.kr.syletix.ekcmapp.R;

import config.WebConfig;

import kr.ds.helper.hybrid_app_base.data.SplashInfo;
import kr.ds.util.CheckDebugNativeLib;

import logging.LogHolder;

/**
 * The intro screen. It shows the app icon while the app checks itself: a debug check, then (once the session cookies
 * are cleared) the signing hash and the app info from the API (SessionCookieCallback, SplashCallback). The view model
 * merges two states: lottieState is set when the app info arrives, imageState when the intro may go on (no update
 * needed, or the user declined an optional one). When both are TRUE, StateReadyObserver opens the main screen.
 */
public abstract class ScreenActivity extends BaseScreen {

    public final AppState appState;

    /** The intro view model. */
    public DualSourceViewModel viewModel;

    /** Splash shown by the main screen; the app info may replace it. */
    public SplashInfo splashData = new SplashInfo();

    public ScreenActivity(App app) {
        super(app);
        this.appState = app;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebConfig.refresh();
        final FrameLayout root = new FrameLayout(this);
        final ImageView icon = new ImageView(this);
        icon.setImageResource(R.mipmap.ic_launcher);
        root.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        viewModel = new ViewModelProvider(this).get(DualSourceViewModel.class);
        viewModel.mergedState.observe(this, new StateReadyObserver(viewModel, this, 0));

        final CheckDebugNativeLib debugCheck = (CheckDebugNativeLib) DebugCheckProvider.instance.invoke();
        if (debugCheck.isDebugging()) {
            LogHolder.logger.warn("debugger detected, closing");
            finish();
            return;
        }
        CookieManager.getInstance().removeSessionCookies(new SessionCookieCallback(this));
    }

    /** Lets the intro go on to the main screen (as soon as the app info has arrived). Returns the view model. */
    public final Object getSplashViewModel() {
        viewModel.imageState.setValue(Boolean.TRUE);
        return viewModel;
    }

    /** The user declined the optional update: go on as without one. */
    public final void showFallback() {
        getSplashViewModel();
    }
}
