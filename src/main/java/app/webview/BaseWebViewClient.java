/*
 * A WebView client that logs page, request and error events, remembers the last started URL, and
 * decides how link clicks are routed. The UploadCallback strategy gets first say: it may claim any
 * URL, and it is told about load errors for the page now loading when it handles that error code.
 * URLs the strategy leaves alone are routed by scheme. intent: URLs launch an app or its store
 * page, http and https stay in the WebView, and other schemes go to an external ACTION_VIEW.
 */
package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

import logging.LogHolder;
import runtime.KotlinHelpers;
import strings.TextJoin;
import kotlin.text.StringsKt;
import webclient.UploadCallback;

public abstract class BaseWebViewClient extends WebViewClient {

    /**
     * Holds the URL from the latest onPageStarted. onReceivedError compares against it so that
     * only errors for the page now loading reach the strategy.
     */
    public String lastUrl;
    public final UploadCallback strategy;

    public BaseWebViewClient(Context context, UploadCallback strategy) {
        super();
        KotlinHelpers.checkParameter(context, "context");
        KotlinHelpers.checkParameter(strategy, "strategy");
        this.strategy = strategy;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Cookies set during the load are written to persistent storage once the page finishes.
        CookieManager.getInstance().flush();
        LogHolder.logger.info(TextJoin.join("onPageFinished ", url));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LogHolder.logger.info(TextJoin.join("onPageStarted ", url));
        lastUrl = url;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        LogHolder.logger.warn(new StringBuilder().append(request != null ? KotlinHelpers.describeRequest(request) : null).append("\nerrorCode:").append(error != null ? Integer.valueOf(error.getErrorCode()) : null).append(", description:").append(error != null ? error.getDescription() : null).toString());
        String url = lastUrl;
        // Only main-frame errors for the current page count. Failed subresources and errors for
        // pages already left are only logged.
        if (url != null && request != null && request.isForMainFrame() && KotlinHelpers.areEqual(url, request.getUrl().toString())) {
            UploadCallback strategy = this.strategy;
            // The message is the request description, a newline, then description(code); for
            // example, code -2 with description D ends in "D(-2)".
            String stringBuilder = KotlinHelpers.describeRequest(request) + '\n' + (error != null ? error.getDescription() : null) + '(' + (error != null ? Integer.valueOf(error.getErrorCode()) : null) + ')';
            // The strategy decides which error codes lead to its error page; other codes are only
            // logged.
            if (error != null && strategy.handlesErrorCode(error.getErrorCode())) {
                LogHolder.logger.warn("에러 페이지 보기");
                strategy.onLoadError(view, stringBuilder);
            }
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        LogHolder.logger.warn(new StringBuilder().append(request != null ? KotlinHelpers.describeRequest(request) : null).append("\nstatusCode:").append(errorResponse != null ? Integer.valueOf(errorResponse.getStatusCode()) : null).append(", reasonPhrase:").append(errorResponse != null ? errorResponse.getReasonPhrase() : null).toString());
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Only main-frame POST requests are logged. The request is never altered, and the default
        // response is returned.
        if (request != null && KotlinHelpers.areEqual(request.getMethod(), "POST") && request.isForMainFrame()) {
            LogHolder.logger.info(KotlinHelpers.describeRequest(request));
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LogHolder.logger.info("24 shouldOverrideUrlLoading " + (request != null ? KotlinHelpers.describeRequest(request) : null));
        // True means the WebView must not load the URL itself. It stays false for blank URLs, for
        // network URLs, and for intent: URLs when there is no view context.
        boolean z = false;
        String string = String.valueOf(request != null ? request.getUrl() : null);
        UploadCallback strategy = this.strategy;
        if (!StringsKt.isBlank(string)) {
            z = true;
            // A URL the strategy claims returns true at once, with no further routing.
            if (!strategy.shouldOverrideUrl(string)) {
                String scheme = Uri.parse(string).getScheme();
                String host = Uri.parse(string).getHost();
                boolean schemeEmpty = scheme == null || scheme.length() == 0;
                boolean schemeOrHostEmpty = (host == null || host.length() == 0) | schemeEmpty;
                if (!StringsKt.equals(scheme, "", false) | schemeOrHostEmpty) {
                    // The intent: prefix is matched ignoring case. Without a view context nothing
                    // is launched, and false leaves the URL to the WebView.
                    if (StringsKt.startsWith(string, "intent:", true)) {
                        Context context = view != null ? view.getContext() : null;
                        if (context == null) {
                            z = false;
                        } else {
                            try {
                                // Adding CATEGORY_BROWSABLE and clearing the component and
                                // selector limits the launch to activities that accept browsable
                                // intents, instead of a component named in the URL.
                                Intent intent = Intent.parseUri(string, Intent.URI_INTENT_SCHEME);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                try {
                                    context.startActivity(intent);
                                }
                                catch (ActivityNotFoundException e2) {
                                    LogHolder.logger.error(e2, e2.getLocalizedMessage());
                                    // fall back to the store page of the target package
                                    String packageName = intent.getPackage();
                                    if (packageName != null) {
                                        Uri uri = Uri.parse("market://details?id=" + packageName);
                                        Intent MarketIntent = new Intent("android.intent.action.VIEW", uri);
                                        try {
                                            context.startActivity(MarketIntent);
                                        }
                                        catch (ActivityNotFoundException e) {
                                            LogHolder.logger.error(e, e.getLocalizedMessage());
                                        }
                                    }
                                }
                                // This is reached after a launch or a caught launch failure;
                                // either way the method returns true.
                                LogHolder.logger.info(TextJoin.wrap("[handleIntentUrl] url=", string, ", true"));
                            }
                            catch (URISyntaxException e2) {
                                // A malformed intent URI is logged, and true is still returned, so
                                // the WebView does not try to load it.
                                LogHolder.logger.warn("Bad URI " + string + ":" + e2.getMessage());
                            }
                        }
                    } else if (URLUtil.isNetworkUrl(string)) {
                        // http and https URLs are left for the WebView to load.
                        z = false;
                    } else {
                        // Any other scheme goes to a browsable ACTION_VIEW and returns true, even
                        // when no app handles it or there is no context.
                        Context context2 = view != null ? view.getContext() : null;
                        Uri uri = Uri.parse(string);
                        if (context2 != null) {
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW", uri);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                context2.startActivity(intent);
                            }
                            catch (ActivityNotFoundException e) {
                                LogHolder.logger.error(e, e.getLocalizedMessage());
                            }
                        }
                    }
                }
            }
        }
        return z;
    }

}
