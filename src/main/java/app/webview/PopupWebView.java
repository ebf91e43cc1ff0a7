/*
 * A dialog that hosts its own WebView, with an optional title bar and a close button, and acts as
 * that WebView's WebViewDelegate. The constructor inflates and checks the layout. It then has a
 * WebViewBinder configure the WebView, which calls back into this dialog for the page client,
 * chrome client, bridge and interface name. The chrome client is built from the same constructor
 * values and the shared FileChooseHelper.
 */
package app.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.screens.MainWebChromeClient;
import app.screens.NoOpFunction;
import app.screens.PageLoadClient;
import app.serverswitch.DismissHandler;

import binding.WebBinding;
import callbacks.ActionCallback;

import co.kr.syletix.ekcmapp.R;

import core.LazyValue;
import androidx.activity.ComponentDialog;
import handlers.HistoryHandler;

import java.util.ArrayList;
import java.util.Set;

import kr.ds.helper.web.DefaultWebBridge;
import kr.ds.helper.web.WebBridge;

import webclient.UploadCallback;

public final class PopupWebView extends ComponentDialog implements WebViewDelegate {

    /**
     * Shared by all popups; PopupShowListener adds each dialog as it is shown.
     */
    public static final ArrayList openPopups = new ArrayList<>();
    public final boolean showTitleBar;
    public final FileChooseHelper fileChooser;
    public final String url;
    public final NoOpFunction webViewConfig;
    public final String title;
    public final WebBridge bridge;
    public final UploadCallback externalListener;
    /**
     * Origin rules for the web message listener. A null value makes the binder register the bridge
     * as a JavaScript interface instead.
     */
    public final Set allowedOrigins;
    /**
     * Holds the WebViewBinder that ClientProvider kind 1 builds.
     */
    public final LazyValue webChromeProvider;
    /**
     * Holds the PopupWebViewClient that ClientProvider kind 0 builds.
     */
    public final LazyValue webViewClientProvider;
    public final WebBinding binding;

    public PopupWebView(
            Context context,
            boolean showTitleBar,
            FileChooseHelper fileChooseHelper,
            String url,
            NoOpFunction webViewConfig,
            String title,
            WebBridge bridge,
            UploadCallback externalListener,
            Set allowedOriginRules,
            boolean suppressLayout) {
        super(context, R.style.PopupWebView);
        this.showTitleBar = showTitleBar;
        this.fileChooser = fileChooseHelper;
        this.url = url;
        this.webViewConfig = webViewConfig;
        this.title = title;
        this.bridge = bridge;
        this.externalListener = externalListener;
        this.allowedOrigins = allowedOriginRules;
        // The fields and providers are set before bind runs below, because bind calls back into
        // this dialog for the clients and the bridge.
        ClientProvider binderProvider = new ClientProvider(this, 1);
        this.webChromeProvider = new LazyValue(binderProvider);
        ActionCallback actionCallback = new ActionCallback(2, this);
        int visible = 0;
        ClientProvider clientProvider = new ClientProvider(this, 0);
        this.webViewClientProvider = new LazyValue(clientProvider);
        View inflate = getLayoutInflater().inflate(R.layout.popup_webview, null, false);
        // missingId is advanced before each lookup, so the exception names the first view the
        // layout lacks.
        int missingId = R.id.close;
        View closeView = ViewBindings.findChildViewById(inflate, R.id.close);
        if (closeView != null) {
            missingId = R.id.title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(inflate, R.id.title);
            if (titleView != null) {
                missingId = R.id.titleBar;
                ConstraintLayout titleBar = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.titleBar);
                if (titleBar != null) {
                    missingId = R.id.webView;
                    WebView webView = (WebView) ViewBindings.findChildViewById(inflate, R.id.webView);
                    if (webView != null) {
                        LinearLayout root;
                        this.binding = new WebBinding(
                                root = (LinearLayout) inflate,
                                closeView,
                                titleView,
                                titleBar,
                                webView,
                                5);
                        // The switch has only a default branch, so this code always runs.
                        switch (5) {
                            default:
                                setContentView(root);
                                ConstraintLayout constraintLayout = (ConstraintLayout) this.binding.titleBar;
                                // 8 is View.GONE and 0 is View.VISIBLE.
                                constraintLayout.setVisibility(!showTitleBar ? 8 : visible);
                                WebView bindingWebView = (WebView) this.binding.webView;
                                WebViewBinder binder = (WebViewBinder) webChromeProvider.getValue();

                                // Flags are 4 when origin rules are given and 36 otherwise. 36
                                // includes 0x20, so bind swaps the null set for an empty one and
                                // uses a JavaScript interface.
                                WebViewBinder.bind(
                                        binder,
                                        bindingWebView,
                                        url,
                                        webViewConfig,
                                        allowedOriginRules,
                                        suppressLayout,
                                        allowedOriginRules != null ? 4 : 36);

                                ((View) this.binding.close)
                                        .setOnClickListener(new PopupCloseClickListener(this));
                                // Back presses go to actionCallback, registered with this dialog
                                // as the lifecycle owner.
                                getOnBackPressedDispatcher().addCallback(this, actionCallback);
                                setOnShowListener(new PopupShowListener(this));
                                setOnDismissListener(new DismissHandler(2, this));
                                return;
                        }
                    }
                }
            }
        }
        // Reached when a required view is absent; the message carries that view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    /**
     * Builds a new MainWebChromeClient on each call from the constructor values and whatever
     * createBridge returns.
     */
    @Override
    public final MainWebChromeClient getWebChromeClient() {
        return new MainWebChromeClient(
                this,
                getContext(),
                fileChooser,
                url,
                webViewConfig,
                title,
                createBridge(),
                externalListener,
                allowedOrigins,
                showTitleBar);
    }

    /**
     * Wraps this popup's PopupWebViewClient in a PageLoadClient with the dialog's context.
     */
    @Override
    public final PageLoadClient getWebViewClient() {
        Context context = getContext();
        PopupWebViewClient popupClient = (PopupWebViewClient) webViewClientProvider.getValue();
        return new PageLoadClient(this, context, popupClient);
    }

    /**
     * The title also serves as the bridge's interface name; WebViewBinder uses AppInterface when
     * it is null.
     */
    @Override
    public final String getInterfaceName() {
        return title;
    }

    /**
     * Returns null when no bridge was given, and bind then registers nothing. Otherwise it calls
     * deepCopy on the bridge and sets a history handler tied to this popup on the result.
     */
    @Override
    public final DefaultWebBridge createBridge() {
        WebBridge webBridge = bridge;
        DefaultWebBridge copy;
        if (webBridge != null) {
            copy = ((DefaultWebBridge) webBridge).deepCopy();
            copy.setHandler("history", new HistoryHandler(11, this));
        } else {
            copy = null;
        }
        return copy;
    }
}
