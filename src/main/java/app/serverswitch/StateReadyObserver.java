/*
 * Observes a Boolean LiveData and acts once the value becomes TRUE, then removes itself. Mode 0
 * watches a DualSourceViewModel's merged state. It forwards push and deep-link extras into a
 * MainActivity intent, adds the splash settings, and finishes the current screen. Any other mode
 * watches a SplashViewModel. It swaps the splash views for the web view and, on first launch,
 * shows a permission info dialog. Both modes read the current value straight from the LiveData
 * instead of the delivered one.
 */
package app.serverswitch;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBindings;

import compat.AlertBuilder;
import compat.AlertParams;
import kotlin.jvm.internal.Intrinsics;
import widget.Request;

import app.dialog.DismissClickListener;
import logging.LogHolder;
import logging.Logger;
import app.screens.MainStartupTask;

import co.kr.syletix.ekcmapp.App;
import co.kr.syletix.ekcmapp.R;
import co.kr.syletix.ekcmapp.ui.MainActivity;

import kr.ds.helper.web.BaseWebView;

public final class StateReadyObserver implements Observer {
    /**
     * 0 selects the intro-to-main handoff. Any other value selects the splash reveal. This also
     * fixes the types that viewModel and activity must have.
     */
    public final int mode;
    public final ViewModel viewModel;
    public final BaseScreen activity;

    public StateReadyObserver(ViewModel viewModel, BaseScreen activity, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        // Unboxing a null value throws NullPointerException before handleReady runs.
        switch (mode) {
            case 0: {
                ((Boolean) value).booleanValue();
                handleReady();
                return;
            }
            default: {
                ((Boolean) value).booleanValue();
                handleReady();
                return;
            }
        }
    }

    public final void handleReady() {
        switch (mode) {
            case 0: {
                DualSourceViewModel vm = (DualSourceViewModel) viewModel;
                Logger log = LogHolder.logger;
                StringBuilder sb = new StringBuilder("isReady: ");
                Object raw = vm.mergedState.mData;
                // A value identical to LiveData.NOT_SET is treated as null, so the log shows null until a
                // real value is set.
                if (raw == LiveData.NOT_SET) {
                    raw = null;
                }
                sb.append(raw);
                log.log(sb.toString());

                // The value is read again instead of reusing the logged one. Both reads map
                // NOT_SET to null, so only a real TRUE passes.
                raw = vm.mergedState.mData;
                if (raw == LiveData.NOT_SET) {
                    raw = null;
                }
                if (Intrinsics.areEqual(raw, Boolean.TRUE)) {
                    // The observer removes itself first, so MainActivity is started only once even
                    // if TRUE is set again.
                    vm.mergedState.removeObserver(this);
                    ScreenActivity context = (ScreenActivity) activity;
                    context.getClass();
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    Intent origin = context.getIntent();
                    if (origin != null) {
                        // Only the first matching case is copied. For example, an intent with link
                        // "x" gets extra_push true and extra_push_web_link "x", even if it also
                        // carries extra_is_deep_link.
                        if (origin.getStringExtra("link") != null) {
                            mainIntent.putExtra("extra_push", true);
                            Intrinsics.checkNotNull(mainIntent.putExtra("extra_push_web_link", context.getIntent().getStringExtra("link")));
                        } else if (origin.getBooleanExtra("extra_push", false)) {
                            mainIntent.putExtra("extra_push", true);
                            Intrinsics.checkNotNull(mainIntent.putExtra("extra_push_web_link", context.getIntent().getStringExtra("extra_push_web_link")));
                        } else if (origin.getBooleanExtra("extra_is_deep_link", false)) {
                            mainIntent.putExtra("extra_is_deep_link", true);
                            Intrinsics.checkNotNull(mainIntent.putExtra("extra_link", origin.getStringExtra("extra_link")));
                        }
                    }

                    // A MainActivity already in the task is brought to the top and reused: FLAG_ACTIVITY_CLEAR_TOP plus
                    // FLAG_ACTIVITY_SINGLE_TOP.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The splash URL and a flag that is true when the splash is not an image tell
                    // MainActivity how to show its splash.
                    mainIntent.putExtra("extra_splash_url", context.splashData.getUrl());
                    boolean isLottie = !context.splashData.isImageType();
                    mainIntent.putExtra("extra_splash_type_is_lottie", isLottie);

                    context.startActivity(mainIntent);
                    // The current screen finishes after the start, so it is not left behind
                    // MainActivity.
                    context.finish();
                }
                return;
            }
            default: {
                SplashViewModel vm = (SplashViewModel) viewModel;
                Object raw = vm.splashState.mData;
                if (raw == LiveData.NOT_SET) {
                    raw = null;
                }
                if (Intrinsics.areEqual(raw, Boolean.TRUE)) {
                    // Removing the observer first means the views are swapped and the dialog shown
                    // at most once per observer.
                    vm.splashState.removeObserver(this);
                    SplashActivity context = (SplashActivity) activity;

                    // Each binding read throws UninitializedPropertyAccessException if the binding
                    // is still unset.
                    Request binding = context.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((BaseWebView) binding.webView).setVisibility(View.VISIBLE);

                    binding = context.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ImageView) binding.splashImage).setVisibility(View.GONE);

                    binding = context.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((RelativeLayout) binding.splashLottieParent).setVisibility(View.GONE);

                    // The dialog is considered only when the app reports ready. An unready app
                    // keeps just the view swap.
                    AppState app = context.appState;
                    App appInstance = (App) app;
                    if (appInstance.ready) {
                        BaseApplication baseApp = (BaseApplication) app;
                        SharedPreferences prefs = baseApp.getPrefs();
                        // A missing key counts as first launch because the default is true.
                        // Nothing in this method writes the key.
                        if (prefs.getBoolean("pref_first_launch", true)) {
                            // This cast needs the SplashActivity to be a MainActivity. Otherwise
                            // it throws ClassCastException.
                            MainActivity mainContext = (MainActivity) context;
                            MainStartupTask startupTask = new MainStartupTask(mainContext, 1);
                            // A finishing activity gets no dialog, which avoids showing a window
                            // on a closing screen.
                            if (!mainContext.isFinishing()) {
                                LayoutInflater inflater = mainContext.getLayoutInflater();
                                View view = inflater.inflate(R.layout.dialog_permission_info, null, false);
                                TextView okButton = (TextView) ViewBindings.findChildViewById(view, R.id.ok);
                                if (okButton == null) {
                                    // The layout must contain the ok view. Without it, inflation
                                    // succeeds but this throws, naming the missing id.
                                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.ok)));
                                }
                                LinearLayout rootView = (LinearLayout) view;
                                AlertBuilder builder = new AlertBuilder(mainContext, R.style.DialogBody);
                                ((AlertParams) builder.params).view = rootView;
                                // The dialog cannot be cancelled, so the ok button is the only way
                                // out.
                                builder.setCancelable(false);
                                AlertDialog dialog = builder.create();
                                // The ok button gets a listener that holds both the dialog and the
                                // startup task built with code 1.
                                DismissClickListener listener = new DismissClickListener(startupTask, dialog, 0);
                                okButton.setOnClickListener(listener);
                                dialog.show();
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
