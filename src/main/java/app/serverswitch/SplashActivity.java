/*
 * Runs the splash screen that hosts the app's web view. When the activity is restored from saved
 * state, onCreate relaunches the splash activity and exits. Otherwise it binds the layout's views,
 * configures the web view and its bridge, and observes SplashViewModel. It then either marks the
 * splash ready at once or shows a Lottie animation or a Glide image from an intent URL. If the app
 * is enabled it requests a Firebase messaging token, then loads a link chosen from push or
 * deep-link extras. onNewIntent dismisses showing popups and reloads the web view using the same
 * link rules. onPause and onDestroy flush cookies, and onDestroy also clears the initialized flag
 * that onCreate sets.
 */
package app.serverswitch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelLazy;

import actions.ActivityAction;
import app.screens.RepositoryProvider;
import app.screens.OwnerProvider;
import app.webview.OpenMode;
import app.webview.PopupWebView;
import app.webview.WebViewBinder;
import app.webview.WebViewDelegate;

import bitmap.CenterCrop;
import bitmap.CenterInside;
import bitmap.DownsampleStrategy;
import bitmap.FitCenter;
import callbacks.ActionCallback;
import checks.Preconditions;
import co.kr.syletix.ekcmapp.App;
import co.kr.syletix.ekcmapp.R;
import co.kr.syletix.ekcmapp.ui.MainActivity;
import config.WebConfig;
import handlers.HistoryHandler;
import kotlin.jvm.internal.Intrinsics;
import callbacks.TokenCallback;
import widget.Request;
import listeners.SplashFailureListener;
import logging.LogHolder;
import kotlin.jvm.internal.ClassReference;
import request.BaseRequestOptions;
import core.LazyValue;
import kotlin.Unit;
import target.ImageTarget;
import tasks.MainExecutors;
import tasks.MainThreadExecutor;
import tasks.OnSuccessEntry;
import tasks.Task;
import tasks.TaskImpl;
import kotlin.text.StringsKt;
import util.Util;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Collections;
import java.util.Iterator;

import kr.ds.helper.web.BaseWebView;
import kr.ds.helper.web.DefaultWebBridge;

public abstract class SplashActivity extends BaseScreen implements WebViewDelegate {

    public static final int DEFAULT_FLAG2 = 0;

    /**
     * Assigned only on the fresh-launch path of onCreate. Code that reads it later throws an
     * uninitialized-property exception if it is still null.
     */
    public Request binding;
    /**
     * Built on first getValue, which happens in onCreate just before the web view is bound.
     */
    public final LazyValue binderLazy;
    /**
     * Resolves SplashViewModel through the given owner and repository providers. It is read only
     * through getSplashViewModel.
     */
    public final ViewModelLazy viewModelLazy;
    /**
     * Attached as the listener of the splash image request in onCreate.
     */
    public final ImageLoadCallback glideListener;

    /**
     * The same App object passed to the base constructor. It is cast to BaseApplication to toggle
     * initialized and to App to read enabled.
     */
    public final AppState appState;

    public final OpenMode webViewMode;
    public final LazyValue fileChooserLazy;

    /**
     * Bound to the main looper. onDestroy removes every pending callback and message, so none runs
     * after the activity is gone.
     */
    public final Handler mainHandler;

    /**
     * The binder, file chooser and view model are wrapped in lazies, so none of them is created
     * until first use.
     */
    public SplashActivity(final App app) {
        super(app);
        this.appState = app;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.binderLazy = new LazyValue(new LazyScreenProvider(this, 2));
        this.viewModelLazy = new ViewModelLazy(new ClassReference(SplashViewModel.class), new OwnerProvider(this, 2), new OwnerProvider(this, 1), new RepositoryProvider(this, 1));
        this.webViewMode = OpenMode.NewWebView;
        this.fileChooserLazy = new LazyValue(new LazyScreenProvider(this, 0));
        this.glideListener = new ImageLoadCallback(this);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance starts the App's splash activity class with CLEAR_TOP and
        // SINGLE_TOP, then finishes the whole task affinity. It returns before binding is set and
        // before initialized is raised, so only a fresh launch marks the app initialized.
        if (savedInstanceState != null) {
            LogHolder.tree.debug("savedInstanceState is NOT null.");
            final Intent intent = new Intent(this, ((App) app).splashActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finishAffinity();
            return;
        }
        ((BaseApplication) appState).initialized = true;

        // Look up the layout's child views; the first one missing is reported.
        final View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // missingId is moved forward before each lookup and the chain stops at the first null, so
        // it names the first missing view. For example, if splashImage is absent, missingId stays
        // at the splashImage ID and the web view is never searched.
        int missingId = R.id.progress;
        final CircularProgressIndicator progress = ViewBindings.findChildViewById(view, R.id.progress);
        ImageView splashImage = null;
        LottieAnimationView splashLottie = null;
        RelativeLayout splashLottieParent = null;
        BaseWebView foundWebView = null;
        if (progress != null) {
            missingId = R.id.splashImage;
            splashImage = ViewBindings.findChildViewById(view, R.id.splashImage);
            if (splashImage != null) {
                missingId = R.id.splashLottie;
                splashLottie = ViewBindings.findChildViewById(view, R.id.splashLottie);
                if (splashLottie != null) {
                    missingId = R.id.splashLottieParent;
                    splashLottieParent = ViewBindings.findChildViewById(view, R.id.splashLottieParent);
                    if (splashLottieParent != null) {
                        missingId = R.id.webView;
                        foundWebView = ViewBindings.findChildViewById(view, R.id.webView);
                    }
                }
            }
        }
        // A null web view covers every earlier failure as well, because the lookups stop at the
        // first missing view.
        if (foundWebView == null) {
            final String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new Request((ConstraintLayout) view, progress, splashImage, splashLottie, splashLottieParent, foundWebView);
        setContentView((ConstraintLayout) binding.root);

        WebView.setWebContentsDebuggingEnabled(false);

        final WebViewBinder binder = (WebViewBinder) this.binderLazy.getValue();
        final BaseWebView webView = (BaseWebView) binding.webView;
        // The web view is bound with the main screen's user agent and start page, and a single
        // allowed-host pattern.
        WebViewBinder.bind(
                binder,
                webView,
                ((MainActivity) this).userAgent,
                ((MainActivity) this).startPage,
                Collections.singleton("https://*.webapp.example"),
                false,
                4
        );
        final Object bridge = ((MainActivity) this).bridge;
        DefaultWebBridge defaultBridge;
        // Only a DefaultWebBridge gets the history handler; any other bridge type, or null, is
        // left unchanged.
        if (bridge instanceof DefaultWebBridge) {
            defaultBridge = (DefaultWebBridge) bridge;
        } else {
            defaultBridge = null;
        }
        if (defaultBridge != null) {
            defaultBridge.setHandler("history", new HistoryHandler(10, this));
        }
        // Tied to this activity's lifecycle, so the back-press callback is removed when the
        // activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, new ActionCallback(1, this));

        final SplashViewModel splashViewModel = getSplashViewModel();
        // The observer is registered before splashState can be set below, so even the immediate
        // TRUE for a missing URL reaches it.
        splashViewModel.splashState.observe(this, new StateReadyObserver(splashViewModel, this, 1));

        final Intent args1 = this.getIntent();
        final String url = args1 != null ? args1.getStringExtra("extra_splash_url") : null;
        final Intent args2 = this.getIntent();
        final boolean typeIsLottie = args2 != null ? args2.getBooleanExtra("extra_splash_type_is_lottie", false) : false;
        // With no URL, or an empty one, no splash media is shown and the state is marked ready at
        // once. Otherwise the boolean extra picks the path: Lottie when true, and the image path
        // when it is absent or false.
        if (url == null || url.length() == 0) {
            this.getSplashViewModel().splashState.setValue(Boolean.TRUE);
        } else if (typeIsLottie) {
            final Request binding = this.binding;
            if (binding == null) {
                // The call always throws. The throw null after it only satisfies the compiler's
                // flow analysis.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((RelativeLayout) binding.splashLottieParent).setVisibility(View.VISIBLE);
            ((RelativeLayout) binding.splashLottieParent).setAlpha(1.0F);
            // The animator listener and the failure listener are set before the URL load starts,
            // so both are in place when the animation finishes or fails.
            binding.splashLottie.lottieDrawable.animator.addListener(new FadeOutListener(binding, this));
            ((LottieAnimationView) binding.splashLottie).setFailureListener(new SplashFailureListener(this, 1));
            ((LottieAnimationView) binding.splashLottie).setAnimationFromUrl(url);
        } else {
            final Request binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((ImageView) binding.splashImage).setVisibility(View.VISIBLE);
            ((ImageView) binding.splashImage).setAlpha(1.0F);
            // Gets this activity's Glide request manager. The request below loads the URL as a
            // Drawable with fit-center scaling and reports to glideListener.
            final RequestManager requestManager = Glide.get(this).requestManagerRetriever.get(this);
            requestManager.getClass();
            final BaseRequestOptions loaded = new RequestBuilder(requestManager.glide, requestManager, Drawable.class, requestManager.context).load(url);
            loaded.getClass();
            final RequestBuilder requestBuilder = ((RequestBuilder) loaded.scaleOnlyTransform(DownsampleStrategy.FIT_CENTER, new FitCenter(), true)).listener(glideListener);
            final ImageView imageView = (ImageView) binding.splashImage;
            requestBuilder.getClass();
            Util.assertMainThread();
            Preconditions.checkNotNull(imageView);
            BaseRequestOptions options;
            // A scale-type transformation is chosen only when none is set yet and transformations
            // are allowed. Each branch works on a clone, so requestBuilder itself stays as built.
            // FIT_START and FIT_END map to fit-center, FIT_XY maps to center-inside, and other
            // scale types use the builder unchanged.
            if (!BaseRequestOptions.isSet(requestBuilder.fields, BaseRequestOptions.TRANSFORMATION) && requestBuilder.isTransformationAllowed && imageView.getScaleType() != null) {
                switch (imageView.getScaleType()) {
                    case CENTER_CROP:
                        options = requestBuilder.clone().optionalTransform(DownsampleStrategy.CENTER_OUTSIDE, new CenterCrop());
                        break;
                    case CENTER_INSIDE:
                        options = requestBuilder.clone().scaleOnlyTransform(DownsampleStrategy.CENTER_INSIDE, new CenterInside(), false);
                        break;
                    case FIT_CENTER:
                    case FIT_START:
                    case FIT_END:
                        options = requestBuilder.clone().scaleOnlyTransform(DownsampleStrategy.FIT_CENTER, new FitCenter(), false);
                        break;
                    case FIT_XY:
                        options = requestBuilder.clone().scaleOnlyTransform(DownsampleStrategy.CENTER_INSIDE, new CenterInside(), false);
                        break;
                    default:
                        options = requestBuilder;
                        break;
                }
            } else {
                options = requestBuilder;
            }
            requestBuilder.glideContext.imageViewTargetFactory.getClass();
            final Class transcodeClass = requestBuilder.transcodeClass;
            ImageTarget target;
            // The target kind follows the transcode class: Bitmap gets kind 0, any Drawable
            // subtype gets kind 1, and anything else throws. This request was built for
            // Drawable.class, so it takes kind 1.
            if (Bitmap.class.equals(transcodeClass)) {
                target = new ImageTarget(imageView, 0);
            } else {
                if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                    throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                            + ", try .as*(Class).transcode(ResourceTranscoder)");
                }
                target = new ImageTarget(imageView, 1);
            }
            // Starts the load into the chosen target with the options selected above.
            requestBuilder.into(target, options);
        }

        // The token is requested only when the app's enabled flag is set. The success listener is
        // queued to run on the main-thread executor. flushIfComplete delivers it at once if the
        // task has already finished.
        if (((App) appState).enabled) {
            final ActivityAction callback = new ActivityAction(5, this);
            final Task token = FirebaseMessaging.getInstance().getToken();
            final TokenCallback tokenCallback = new TokenCallback(14, callback);
            final TaskImpl tokenObject = (TaskImpl) token;
            final MainThreadExecutor executor = MainExecutors.MAIN_THREAD;
            final OnSuccessEntry successEntry = new OnSuccessEntry(executor, tokenCallback);
            tokenObject.listenerQueue.add(successEntry);
            tokenObject.flushIfComplete();
        }

        // The push extra takes precedence over the deep-link extra, and baseUrl stays when neither
        // applies. A non-network link such as "/notice" becomes baseUrl + "/notice", and a full
        // http or https URL is kept as is. A whitespace-only link such as "  " becomes "", while
        // an empty or missing one leaves baseUrl.
        String link = WebConfig.baseUrl;
        final Intent args3 = this.getIntent();
        if (args3 != null) {
            final boolean b = args3.getBooleanExtra("extra_push", false);
            if (b) {
                final String s = args3.getStringExtra("extra_push_web_link");
                if (s != null) {
                    LogHolder.tree.debug("webLink: ".concat(s));
                    if (s.length() > 0) {
                        if (StringsKt.isBlank(s)) {
                            link = "";
                        } else {
                            link = s;
                            if (!URLUtil.isNetworkUrl(s)) {
                                link = WebConfig.baseUrl + s;
                            }
                        }
                    }
                }
            } else {
                final boolean args4 = args3.getBooleanExtra("extra_is_deep_link", false);
                if (args4) {
                    final String b2 = args3.getStringExtra("extra_link");
                    Unit handled = null;
                    if (b2 != null) {
                        LogHolder.tree.debug("deeplink: : ".concat(b2));
                        if (b2.length() > 0) {
                            if (StringsKt.isBlank(b2)) {
                                link = "";
                            } else {
                                link = b2;
                                if (!URLUtil.isNetworkUrl(b2)) {
                                    link = WebConfig.baseUrl + b2;
                                }
                            }
                        }
                        // Marked handled whenever extra_link is present, even if it is empty. Only
                        // a missing value is logged as null.
                        handled = Unit.INSTANCE;
                    }
                    if (handled == null) {
                        LogHolder.tree.debug("handled deeplink url is NULL");
                    }
                }
            }
        }
        ((BaseWebView) binding.webView).loadUrl(link);

        ((CircularProgressIndicator) binding.progressView).setIndeterminate(true);
        LogHolder.tree.debug("onCreated");
    }

    @Override
    public final void onDestroy() {
        // Pending main-thread callbacks are cleared before super.onDestroy, so none fires against
        // a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Flushing writes the cookie store to persistent storage before the app is marked
        // uninitialized.
        CookieManager.getInstance().flush();
        ((BaseApplication) appState).initialized = false;
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // 처리 중인 팝업 강제 닫기
        final Iterator _it = PopupWebView.openPopups.iterator();
        while (_it.hasNext()) {
            final PopupWebView _popup = (PopupWebView) _it.next();
            if (_popup.isShowing()) _popup.dismiss();
        }

        // Uses the same link rules as onCreate. A null intent leaves baseUrl, and no splash media
        // is shown on this path.
        String link = WebConfig.baseUrl;
        if (intent != null) {
            final boolean b = intent.getBooleanExtra("extra_push", false);
            if (b) {
                final String s = intent.getStringExtra("extra_push_web_link");
                if (s != null) {
                    LogHolder.tree.debug("webLink: ".concat(s));
                    if (s.length() > 0) {
                        if (StringsKt.isBlank(s)) {
                            link = "";
                        } else {
                            link = s;
                            if (!URLUtil.isNetworkUrl(s)) {
                                link = WebConfig.baseUrl + s;
                            }
                        }
                    }
                }
            } else {
                final boolean args3 = intent.getBooleanExtra("extra_is_deep_link", false);
                if (args3) {
                    final String b2 = intent.getStringExtra("extra_link");
                    Unit handled = null;
                    if (b2 != null) {
                        LogHolder.tree.debug("deeplink: : ".concat(b2));
                        if (b2.length() > 0) {
                            if (StringsKt.isBlank(b2)) {
                                link = "";
                            } else {
                                link = b2;
                                if (!URLUtil.isNetworkUrl(b2)) {
                                    link = WebConfig.baseUrl + b2;
                                }
                            }
                        }
                        handled = Unit.INSTANCE;
                    }
                    if (handled == null) {
                        LogHolder.tree.debug("handled deeplink url is NULL");
                    }
                }
            }
        }
        // binding exists only after a fresh-launch onCreate. If it is still null here, the call
        // throws instead of loading the link.
        final Request binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((BaseWebView) binding.webView).loadUrl(link);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Flushes cookies each time the activity leaves the foreground, so cookies set by the web
        // view persist even if the process is later killed.
        CookieManager.getInstance().flush();
    }

    /**
     * ViewModelLazy resolves the view model on first call, and later calls return that same
     * instance.
     */
    public final SplashViewModel getSplashViewModel() {
        return (SplashViewModel) this.viewModelLazy.getValue();
    }
}
