/*
 * Main web screen that builds a JavaScript bridge exposed as "AppInterface". The bridge has
 * handlers for push settings, login, logout, outside links and a native "setting" command. On
 * login the handler stores the member in App, loads agreement info through the view model and
 * requests a Firebase messaging token. Push consent changes are handed to the SDK executor. The
 * "setting" command opens a server-switch dialog built from App.serverNames. The bridge, chrome
 * client and page client are all built in the constructor and returned by the overridden getters
 * the SplashActivity base uses.
 */
package co.kr.syletix.ekcmapp.ui;

import screens.AutoLoginTask;
import app.screens.MainStartupTask;
import app.screens.MainWebChromeClient;
import app.screens.NoOpFunction;
import app.screens.OwnerProvider;
import app.screens.PageLoadClient;
import app.screens.RepositoryProvider;
import app.screens.RepositoryViewModel;
import app.screens.ServiceFactory;
import app.screens.WebClientHandler;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;

import androidx.annotation.Keep;
import androidx.lifecycle.ViewModelLazy;

import app.messaging.AgreedPushTask;
import app.messaging.SdkRuntime;
import app.messaging.SdkService;

import app.serverswitch.AppState;
import app.serverswitch.DismissHandler;
import app.serverswitch.NoOpClickListener;
import app.serverswitch.SelectionClickListener;
import app.serverswitch.ServerSwitchListener;
import app.serverswitch.SplashActivity;

import app.webview.FileChooseHelper;

import co.kr.syletix.ekcmapp.App;
import co.kr.syletix.ekcmapp.data.LinkData;
import co.kr.syletix.ekcmapp.data.LoginData;
import co.kr.syletix.ekcmapp.data.NativeData;
import co.kr.syletix.ekcmapp.data.PushSettingData;
import co.kr.syletix.ekcmapp.webview.LinkHandler;
import co.kr.syletix.ekcmapp.webview.LoginHandler;

import androidx.lifecycle.LifecycleOwnerKt;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Ref;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kr.ds.helper.web.DefaultWebBridge;

import kotlin.jvm.internal.Intrinsics;

import access.AppAccessor;

import compat.AlertBuilder;
import compat.AlertParams;

import cookies.CookieUtils;

import tasks.CompletionEntry;
import tasks.MainThreadExecutor;
import tasks.PendingTask;
import tasks.PendingTaskImpl;
import tasks.TaskThreads;

import callbacks.TokenCallback;
import config.ServerConfig;

import core.LazyValue;
import kotlin.Unit;

import actions.ActivityAction;
import logging.LogHolder;

public final class MainActivity extends SplashActivity {

	static public final int DEFAULT_CODE = 0;


	public final ViewModelLazy viewModel;

	public final LazyValue webState;

	public MainActivity() {
		super(AppAccessor.getApp());
		// The view model is created on the first getValue() through the given owner, factory and
		// extras providers.
		viewModel = new ViewModelLazy(
				new ClassReference(RepositoryViewModel.class),
				new OwnerProvider(this, 0),
				new MainStartupTask(this, 2),
				new RepositoryProvider(this, 0)
		);
		this.webState = new LazyValue(new MainStartupTask(this, 0));
		final String name = "x2bee/1.0.1";
		this.userAgent = name;
		this.startPage = NoOpFunction.DEFAULT;

		DefaultWebBridge localBridge = new DefaultWebBridge();

		// The bridge dispatches by handler name; "push" calls go to this activity itself.
		localBridge.setHandler("push", this);

		final LoginHandler loginHandler = new LoginHandler() {

			@Override
			@Keep
			public void ended(final LoginData data) {
				// Reads the cookie stored under the token key and logs only whether autoLoginToken
				// is present, never its value.
				final String cookie = CookieUtils.getCookie(ServerConfig.TOKEN_KEY);
				final String token = CookieUtils.findValue(cookie, "autoLoginToken");
				LogHolder.logger.warn("b:autoLoginToken=" + (token != null ? "<hidden>" : null));
				// Flushing writes the cookies to storage before the auto-login task runs.
				CookieManager.getInstance().flush();
				MainActivity mainActivity = MainActivity.this;
				// The auto-login coroutine runs in the lifecycle scope, so it is cancelled when
				// the activity is destroyed.
				BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AutoLoginTask(null));
				AppAccessor.getApp().saveLogin(data);
				((RepositoryViewModel) viewModel.getValue()).loadAgreeInfo(data);
				ActivityAction callback = new ActivityAction(5, mainActivity);
				// The token callback is queued on the task to run on the main executor.
				// notifyListeners is called right away so that a task that has already completed
				// still delivers.
				PendingTask tokenTask = FirebaseMessaging.getInstance().getToken();
				TokenCallback tokenCallback = new TokenCallback(14, callback);
				PendingTaskImpl pendingTask = (PendingTaskImpl) tokenTask;
				MainThreadExecutor executor = TaskThreads.MAIN;
				CompletionEntry entry = new CompletionEntry(executor, tokenCallback);
				pendingTask.listenerQueue.enqueue(entry);
				pendingTask.notifyListeners();
			}

			@Override
			@Keep
			public void logout() {
				AppAccessor.getApp().saveLogin(null);
			}
		};
		localBridge.setHandler("login", loginHandler);

		final LinkHandler linkHandler = new LinkHandler() {

			@Override
			@Keep
			public void outlink(final LinkData data) {
				final String url = data.getUrl();
				MainActivity activity = MainActivity.this;
				// A null or empty URL is not launched; checkContext reports "empty url." instead.
				// Any launch failure, such as no app handling the URL, is logged rather than
				// thrown.
				if (url != null && url.length() != 0) {
					try {
						activity.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(data.getUrl())));
					} catch (Exception e) {
						LogHolder.logger.error(e, e.getLocalizedMessage());
					}
				} else {
					activity.checkContext(activity, "empty url.");
				}
			}
		};
		localBridge.setHandler("link", linkHandler);
		this.bridge = localBridge;

		LazyValue serviceLazy = new LazyValue(ServiceFactory.webClientFactory);
		// this.bridge must already be assigned here, because the chrome client takes it together
		// with the file chooser and the web client handler.
		this.chromeClient = new MainWebChromeClient(this, (FileChooseHelper) this.fileChooserLazy.getValue(), this.bridge, (WebClientHandler) serviceLazy.getValue(), this.webViewMode);
		this.webClient = new PageLoadClient(this, (WebClientHandler) serviceLazy.getValue());
	}


	public final String userAgent;

	public final NoOpFunction startPage;


	public final DefaultWebBridge bridge;

	@Override
	public final DefaultWebBridge createBridge() {
		return bridge;
	}


	public final MainWebChromeClient chromeClient;

	@Override
	public final MainWebChromeClient getWebChromeClient() {
		return chromeClient;
	}


	public final PageLoadClient webClient;

	@Override
	public final PageLoadClient getWebViewClient() {
		return webClient;
	}


	@Keep
	public final void changeSetting(final PushSettingData jsondata) {
		// Only "Y" in agreeAdYn means consent; any other value, including null, sends false to the
		// SDK task.
		final boolean areEqual = Intrinsics.areEqual(jsondata.getAgreeAdYn(), "Y");
		LogHolder.logger.debug("isAgree=" + areEqual + ", " + jsondata);
		final SdkService service = SdkRuntime.sdk;
		service.executor.execute(new AgreedPushTask(service, areEqual, 0));
	}


	@Override
	public final String getInterfaceName() {
		return "AppInterface";
	}

	@Keep
	public final void native_(final NativeData data) {
		// Only the "setting" type is handled; other types do nothing.
		if (Intrinsics.areEqual(data.getType(), "setting")) {
			final AppState host = app;
			Object result;
			try {
				// dialogShowing blocks a second dialog while one is open.
				if (!dialogShowing) {
					final ArrayList<String> strings = new ArrayList<>();
					final ArrayList<String> serverNames = ((App) host).serverNames;
					final Ref.IntRef selection = new Ref.IntRef();
					// The preselection defaults to the last entry and is replaced by the index of
					// the current server. With three names and the current server first, it
					// becomes 0; with no match it stays 2.
					selection.element = serverNames.size() - 1;
					final Iterator<String> iterator = serverNames.iterator();
					int i2 = 0;
					while (iterator.hasNext()) {
						final String str = iterator.next();
						final int n = i2 + 1;
						// i2 counts up from 0, so this check trips only after int overflow.
						if (i2 < 0) {
							throw new ArithmeticException("Index overflow has happened.");
						}
						strings.add(str);
						if (Intrinsics.areEqual(str, ((App) host).getServer().name())) {
							selection.element = i2;
						}
						i2 = n;
					}
					final AlertBuilder builder = new AlertBuilder(this);
					final Object params = builder.params;
					builder.setTitle("서버 변경\n");
					final CharSequence[] array = (CharSequence[]) strings.toArray(new String[0]);
					final int selected = selection.element;
					// Tapping an item updates the shared selection holder, which the positive
					// button's ServerSwitchListener reads together with the same name list.
					final SelectionClickListener itemListener = new SelectionClickListener(0, selection);
					((AlertParams) params).items = array;
					((AlertParams) params).itemListener = itemListener;
					((AlertParams) params).checkedItem = selected;
					((AlertParams) params).singleChoice = true;
					final ServerSwitchListener listener = new ServerSwitchListener(this, strings, selection, this);
					((AlertParams) params).positiveText = "서버 변경";
					((AlertParams) params).positiveListener = listener;
					final NoOpClickListener listener2 = new NoOpClickListener(0);
					((AlertParams) params).negativeText = "취소";
					((AlertParams) params).negativeListener = listener2;
					final DismissHandler listener3 = new DismissHandler(0, this);
					((AlertParams) params).dismissListener = listener3;
					// The dialog cannot be cancelled by Back or an outside touch; it closes only
					// through its buttons.
					builder.setCancelable(false);
					builder.create().show();
					dialogShowing = true;
				}
				result = Unit.INSTANCE;
			} catch (final Throwable error) {
				result = error;
			}
			final Throwable exceptionOrNull = result instanceof Throwable ? (Throwable) result : null;
			if (exceptionOrNull != null) {
				final String localizedMessage = exceptionOrNull.getLocalizedMessage();
				if (localizedMessage != null) {
					LogHolder.logger.error(localizedMessage);
				}
			}
		}
	}
}
