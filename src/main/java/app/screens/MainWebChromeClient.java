/*
 * A chrome client serving two owners, chosen by constructor: the MainActivity constructor sets
 * mode 0 and the PopupWebView constructor sets mode 1. In mode 0, closing and titles go to
 * AppWebChromeClient, and progress above 80 hides the loading indicator that
 * PageLoadClient.onPageStarted showed. In mode 1, progress goes to the base class, closing the
 * window dismisses the popup, and each title is written into the popup's title view. owner is cast
 * to the type its mode implies, so mode and owner must stay paired.
 */
package app.screens;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.kr.syletix.ekcmapp.ui.MainActivity;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.Set;

import kr.ds.helper.web.DefaultWebBridge;

import binding.WebBinding;
import kotlin.jvm.internal.Intrinsics;
import app.serverswitch.SplashActivity;
import webclient.UploadCallback;
import app.webview.AppWebChromeClient;
import app.webview.FileChooseHelper;
import app.webview.OpenMode;
import app.webview.PopupWebView;
import widget.Request;

public final class MainWebChromeClient extends AppWebChromeClient {
    public final int mode;
    public final Object owner;

    public MainWebChromeClient(MainActivity activity, FileChooseHelper fileChooseHelper, DefaultWebBridge defaultWebBridge, WebClientHandler webClientHandler, OpenMode mode) {
        // The main-window client fixes its user agent string, its bridge name and
        // NoOpFunction.DEFAULT, and passes an empty set along with the caller's OpenMode.
        super(activity, fileChooseHelper, "webapp/1.0.1", NoOpFunction.DEFAULT, "AppInterface", defaultWebBridge, webClientHandler, java.util.Collections.emptySet(), mode, true);
        this.mode = 0;
        this.owner = activity;
    }

    @Override
    public final void onCloseWindow(WebView webView) {
        switch (this.mode) {
            case 0:
                super.onCloseWindow(webView);
                return;
            default:
                try {
                    ((PopupWebView) this.owner).dismiss();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        switch (this.mode) {
            case 0:
                {
                    Object owner = this.owner;
                    super.onProgressChanged(webView, i);
                    // Progress can pass 80 several times in one load (81, 90, 100 and so on). Each
                    // call reruns the hide below, and removing pending callbacks first keeps at
                    // most one hide queued.
                    if (i > 80) {
                        SplashActivity mainActivity = (MainActivity) owner;
                        int i5 = MainActivity.DEFAULT_CODE;
                        Request requestVar = mainActivity.binding;
                        // Reading binding before the activity sets it throws
                        // UninitializedPropertyAccessException naming the property.
                        if (requestVar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // Hide the indicator, keeping it on screen for at least its minimum time.
                        CircularProgressIndicator indicator = (CircularProgressIndicator) requestVar.progressView;
                        // If the indicator is not showing yet, only the pending
                        // show that onPageStarted posted is cancelled, so it cannot appear late.
                        if (indicator.getVisibility() != View.VISIBLE) {
                            indicator.removeCallbacks(indicator.delayedShow);
                        } else {
                            Runnable delayedHide = indicator.delayedHide;
                            indicator.removeCallbacks(delayedHide);
                            // shownFor is how long the indicator has been on screen. For example,
                            // with minHideDelay at 500 ms, an indicator shown 200 ms ago gets a
                            // hide posted 300 ms later, while one shown 600 ms ago hides at once.
                            long shownFor = SystemClock.uptimeMillis() - indicator.lastShowStartTime;
                            long minHideDelay = indicator.minHideDelay;
                            if (shownFor >= minHideDelay) {
                                delayedHide.run();
                            } else {
                                indicator.postDelayed(delayedHide, minHideDelay - shownFor);
                            }
                        }
                    }
                    return;
                }
            default:
                super.onProgressChanged(webView, i);
                return;
        }
    }

    @Override
    public final void onReceivedTitle(WebView webView, String str) {
        switch (this.mode) {
            case 0:
                super.onReceivedTitle(webView, str);
                return;
            default:
                WebBinding webBinding = ((PopupWebView) this.owner).binding;
                if (webBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((TextView) webBinding.titleView).setText(str);
                return;
        }
    }

    public MainWebChromeClient(PopupWebView popupWebView, Context context, FileChooseHelper fileChooseHelper, String str, NoOpFunction noOpFunction, String str2, DefaultWebBridge defaultWebBridge, UploadCallback defaultWebViewProvider, Set set, boolean z2) {
        // The popup constructor fixes OpenMode.NewWebView. checkNotNull then throws if context was
        // null, after the superclass has already received it.
        super(context, fileChooseHelper, str, noOpFunction, str2, defaultWebBridge, defaultWebViewProvider, set, OpenMode.NewWebView, z2);
        this.mode = 1;
        this.owner = popupWebView;
        Intrinsics.checkNotNull(context);
    }
}
