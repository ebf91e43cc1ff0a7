/*
 * A WebView client that drives page-load side effects for two owners, chosen by constructor: the
 * MainActivity constructor sets mode 0 and the PopupWebView constructor sets mode 1. In mode 0, a
 * page start shows the activity's loading indicator, which MainWebChromeClient hides once progress
 * passes 80. A page finish in mode 0 logs the URL and whether the login cookie is present, starts
 * PageFinishedJob in the activity's lifecycle scope and queues a login task on the SDK executor.
 * In mode 1, both callbacks only run the base client's behaviour.
 */
package app.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import co.kr.syletix.ekcmapp.ui.MainActivity;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import config.WebConfig;
import logging.LogHolder;
import logging.Logger;
import app.messaging.SdkRuntime;
import app.messaging.ServiceLoginTask;
import app.messaging.SdkService;
import kotlin.jvm.internal.Intrinsics;
import app.serverswitch.SplashActivity;
import cookies.CookieUtils;
import app.webview.BaseWebViewClient;
import app.webview.PopupWebView;
import app.webview.PopupWebViewClient;
import widget.Request;

public final class PageLoadClient extends BaseWebViewClient {
    public final int mode;
    public final Object owner;

    public PageLoadClient(MainActivity activity, WebClientHandler webClientHandler) {
        super(activity, webClientHandler);
        this.mode = 0;
        this.owner = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        Object owner = this.owner;
        switch (this.mode) {
            case 0:
                {
                    super.onPageFinished(webView, str);
                    Uri uri = Uri.parse(str);
                    Logger logger = LogHolder.logger;
                    logger.debug(uri.toString());
                    // The token itself is not written to the log.
                    logger.info("pfb:autoLoginToken=" + (CookieUtils.findValue(CookieUtils.getCookie(WebConfig.baseUrl), "autoLoginToken") == null ? "null" : "<hidden>"));
                    // The job runs in the activity's lifecycle scope, so it is cancelled if the
                    // activity is destroyed before it ends.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope((MainActivity) owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PageFinishedJob(null));
                    // The SDK login task takes the finished URL and is queued on the SDK's
                    // executor rather than run inside this WebView callback.
                    if (str != null) {
                        SdkService userSessionA = SdkRuntime.sdk;
                        userSessionA.getClass();
                        userSessionA.executor.execute(new ServiceLoginTask(userSessionA, str, 1));
                    }
                    break;
                }
            default:
                {
                    super.onPageFinished(webView, str);
                    PopupWebView activity2 = (PopupWebView) owner;
                    ArrayList arrayList = PopupWebView.openPopups;
                    activity2.getClass();
                    break;
                }
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        Object owner = this.owner;
        switch (this.mode) {
            case 0:
                {
                    super.onPageStarted(webView, str, bitmap);
                    SplashActivity mainActivity = (MainActivity) owner;
                    int i = MainActivity.DEFAULT_CODE;
                    Request binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Show the indicator, after its configured delay if there is one.
                    CircularProgressIndicator indicator = (CircularProgressIndicator) binding.progressView;
                    Runnable delayedShow = indicator.delayedShow;
                    int showDelay = indicator.showDelay;
                    // With a delay, any show already queued is removed before posting, so
                    // back-to-back page starts leave one pending show. For example, a showDelay of
                    // 300 ms shows the indicator only if the load is still running 300 ms later;
                    // if progress passes 80 first, MainWebChromeClient removes the pending show. A
                    // delay of 0 or less shows it at once.
                    if (showDelay > 0) {
                        indicator.removeCallbacks(delayedShow);
                        indicator.postDelayed(delayedShow, showDelay);
                    } else {
                        delayedShow.run();
                    }
                    return;
                }
            default:
                {
                    super.onPageStarted(webView, str, bitmap);
                    PopupWebView activity = (PopupWebView) owner;
                    ArrayList arrayList = PopupWebView.openPopups;
                    activity.getClass();
                    break;
                }
        }
    }

    /**
     * The popup constructor stores the popup as owner with mode 1, and checkNotNull throws if
     * context was null.
     */
    public PageLoadClient(PopupWebView popupWebView, Context context, PopupWebViewClient popupWebViewClient) {
        super(context, popupWebViewClient);
        this.mode = 1;
        this.owner = popupWebView;
        Intrinsics.checkNotNull(context);
    }
}
