// Stand-in for androidx.webkit's WebViewGlueCommunicator: FACTORY is the
// WebView APK's support-library glue factory, fetched by reflection from the WebView class loader
// (org.chromium.support_lib_glue.SupportLibReflectionUtil.createWebViewProviderFactory). When the WebView has
// no such glue (an old WebView, or a test environment) it supports no features and cannot create providers.
package webglue;

import android.os.Build;
import android.webkit.WebView;

import boundary.MessageListenerHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public final class GlueCommunicator {
	private static final String GLUE_FACTORY_PROVIDER_FETCHER_CLASS = "org.chromium.support_lib_glue.SupportLibReflectionUtil";
	private static final String GLUE_FACTORY_PROVIDER_FETCHER_METHOD = "createWebViewProviderFactory";

	public static final ProviderFactory FACTORY = createFactory();

	private GlueCommunicator() {
	}

	/** The glue factory (WebViewProviderFactory). */
	public static final class ProviderFactory {
		private final WebViewProviderFactoryBoundaryInterface impl;
		private final Set<String> features;

		ProviderFactory(WebViewProviderFactoryBoundaryInterface impl) {
			this.impl = impl;
			Set<String> supported = Collections.emptySet();
			if (impl != null) {
				try {
					supported = new HashSet<>(Arrays.asList(impl.getSupportedFeatures()));
				} catch (Throwable ignored) {
					supported = Collections.emptySet();
				}
			}
			this.features = supported;
		}

		public WebViewProviderBoundaryInterface createWebView(WebView webView) {
			if (impl == null) {
				throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
			}
			return MessageListenerHandler.castTo(WebViewProviderBoundaryInterface.class, impl.createWebView(webView));
		}

		public Set<String> getWebViewFeatures() {
			return features;
		}
	}

	private static ProviderFactory createFactory() {
		try {
			ClassLoader webViewClassLoader = webViewClassLoader();
			Class<?> fetcher = Class.forName(GLUE_FACTORY_PROVIDER_FETCHER_CLASS, false, webViewClassLoader);
			Method create = fetcher.getDeclaredMethod(GLUE_FACTORY_PROVIDER_FETCHER_METHOD);
			InvocationHandler handler = (InvocationHandler) create.invoke(null);
			return new ProviderFactory(MessageListenerHandler.castTo(WebViewProviderFactoryBoundaryInterface.class, handler));
		} catch (Throwable noGlue) {
			return new ProviderFactory(null);
		}
	}

	private static ClassLoader webViewClassLoader() throws Exception {
		if (Build.VERSION.SDK_INT >= 28) {
			return WebView.getWebViewClassLoader();
		}
		Method getProvider = Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getProvider");
		getProvider.setAccessible(true);
		return getProvider.invoke(null).getClass().getClassLoader();
	}
}
