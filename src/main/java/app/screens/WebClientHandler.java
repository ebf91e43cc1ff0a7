/*
 * Web client callbacks that treat an error code as handled only when it is in an ErrorCodeSet
 * created lazily, one per handler. A load error message must be non-null, and nothing further is
 * done with it.
 */
package app.screens;

import android.webkit.WebView;

import core.LazyValue;
import kotlin.jvm.internal.Intrinsics;
import webclient.UploadCallback;
import app.webview.ErrorCodeSet;

public final class WebClientHandler extends UploadCallback {
    public final LazyValue lazyState = new LazyValue(ServiceFactory.webStateFactory);

    @Override
    public final boolean handlesErrorCode(int i) {
        return ((ErrorCodeSet) this.lazyState.getValue()).errorCodes.contains(Integer.valueOf(i));
    }

    @Override
    public final void onLoadError(WebView webView, String str) {
        Intrinsics.checkNotNullParameter(str, "errMsg");
    }
}
