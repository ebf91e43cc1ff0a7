/*
 * Base WebChromeClient for the app's web screens. JavaScript alert and confirm calls become app
 * dialogs that answer the page's JsResult. Window-open requests are served either by a popup
 * dialog WebView or by a detached WebView. File inputs are routed through FileChooseHelper. The
 * constructor values are passed unchanged to each popup, so a popup runs with the opener's
 * settings, and the main callbacks are final so subclasses cannot change this routing.
 */
package app.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Message
import android.os.Parcelable
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.dialog.AlertBuilder
import logging.LogHolder
import app.screens.NoOpFunction
import app.serverswitch.DismissHandler
import webclient.UploadCallback
import co.kr.syletix.ekcmapp.R
import java.lang.ref.WeakReference
import java.util.Arrays
import kr.ds.helper.web.DefaultWebBridge
import kr.ds.helper.web.WebBridge
import web.util.WebViewUtils

abstract class AppWebChromeClient(
    val context: Context,
    val fileChooseHelper: FileChooseHelper,
    val pageTag: String?,
    val imeListener: NoOpFunction?,
    val pageTitle: String?,
    messageHandler: DefaultWebBridge?,
    val uploadCallback: UploadCallback?,
    val allowedOriginRules: Set<String> = emptySet(),
    val behaviorWebWindowOpen: OpenMode = OpenMode.NewWebView,
    val dialogEnabled: Boolean = false,
) : WebChromeClient() {
    /**
     * The DefaultWebBridge argument is kept under the wider WebBridge type, and this is the value
     * popups receive.
     */
    val messageHandler: WebBridge? = messageHandler
    /**
     * Always false here, and passed into every popup this client creates.
     */
    val isEmbedded: Boolean = false

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Builds a titleless dialog with one OK button whose listener holds the JsResult, so the
     * page's script stays paused until that button answers it. The url is not used.
     */
    fun showAlert(view: WebView, url: String?, message: String, result: JsResult): Boolean {
        val builder = AlertBuilder(view.context, R.style.LightDialogAlert)

        builder.setTitle("")
        val params = builder.params
        params.message = message

        val listener = DialogResultListener(result, 2)

        params.positiveButtonText = params.context.getText(android.R.string.ok)
        params.positiveButtonListener = listener
        builder.applyParams()

        builder.build().show()

        return true
    }

    fun showConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        val builder = AlertBuilder(view.context, R.style.LightDialogAlert)

        builder.setTitle("")
        val params = builder.params
        params.message = message

        // Both buttons share one JsResult; the codes 0 and 1 given to DialogResultListener are
        // what tell the OK and Cancel paths apart.
        val okListener = DialogResultListener(result, 0)

        params.positiveButtonText = params.context.getText(android.R.string.ok)
        params.positiveButtonListener = okListener

        val cancelListener = DialogResultListener(result, 1)

        params.negativeButtonText = params.context.getText(android.R.string.cancel)
        params.negativeButtonListener = cancelListener
        builder.applyParams()

        builder.build().show()

        return true
    }

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        LogHolder.logger.log("onCloseWindow " + window)
    }

    /**
     * Both branches hand a new WebView to the WebViewTransport in resultMsg before sending it,
     * because WebView attaches the new window only once sendToTarget runs. WebView calls this only
     * when multiple windows are enabled in its settings.
     */
    final override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        val logger = LogHolder.logger

        logger.log("onCreateWindow isDialog:" + isDialog + ", isUserGesture:" + isUserGesture + ", resultMsg:" + resultMsg)

        return when (behaviorWebWindowOpen) {
            OpenMode.NewWebView -> {
                val popupWebView =
                    PopupWebView(this.context, this.dialogEnabled, this.fileChooseHelper, this.pageTag,
                        this.imeListener, this.pageTitle, this.messageHandler,
                        this.uploadCallback, this.allowedOriginRules, this.isEmbedded)
                val transport = resultMsg?.obj as WebView.WebViewTransport
                transport.setWebView(popupWebView.binding.webView as WebView)
                resultMsg!!.sendToTarget()
                // The dismiss listener reaches the popup through a WeakReference, so it does not
                // keep the popup alive. On dismiss, the popup is also dropped from
                // PopupWebView.openPopups.
                val reference = WeakReference(popupWebView)
                popupWebView.setOnDismissListener { DismissHandler(1, reference).onDismiss(it); PopupWebView.openPopups.remove(reference.get()) }
                popupWebView.show()

                logger.log("open " + popupWebView)
                true
            }
            else -> {
                // This WebView is never attached to a layout here. Its ExternalLinkClient, given
                // this client and the opener, receives the new window's navigation.
                val externalWebView = WebView(this.context)
                externalWebView.webViewClient = ExternalLinkClient(this, view)
                (resultMsg?.obj as WebView.WebViewTransport).setWebView(externalWebView)
                resultMsg!!.sendToTarget()
                true
            }
        }
    }

    /**
     * Returns true whatever showAlert does, which tells WebView that the dialog is handled here.
     */
    final override fun onJsAlert(view: WebView, url: String?, message: String, result: JsResult): Boolean {
        this.showAlert(view, url, message, result)

        return true
    }

    final override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        this.showConfirm(view, url, message, result)

        return true
    }

    final override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        val logger = LogHolder.logger
        logger.log(
            "onShowFileChooser OS Version : " +
                Build.VERSION.SDK_INT + ", isCaptureEnabled:" +
                fileChooserParams?.isCaptureEnabled +
                ", acceptTypes:" +
                Arrays.toString(fileChooserParams?.acceptTypes)
        )
        logger.log(
            ("acceptTypes:" + Arrays.toString(fileChooserParams?.acceptTypes) +
                ",\n                | isCaptureEnabled:" + fileChooserParams?.isCaptureEnabled +
                ", \n                | mode:" + fileChooserParams?.mode +
                ", \n                | title:" + fileChooserParams?.title +
                ", \n                | fileHint:" + fileChooserParams?.filenameHint +
                " ").trimMargin()
        )
        // Any callback held from an earlier chooser is cleared before the new one is stored.
        fileChooseHelper.clearCallback()
        fileChooseHelper.filePathCallback = filePathCallback!!

        try {
            val params = fileChooserParams!!
            val intents: Array<Intent> = fileChooseHelper.createIntents(params)

            // Without capture, the helper's chooser intent is the main target and multiple
            // selection follows MODE_OPEN_MULTIPLE. The helper's other intents are offered beside
            // it in the system chooser.
            if (!params.isCaptureEnabled) {
                var chooser: Intent = FileChooseHelper.createChooserIntent(params)

                chooser.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE == params.mode)
                chooser = Intent.createChooser(chooser, null)

                if (intents.isNotEmpty()) {
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents as Array<out Parcelable>)
                }

                fileChooseHelper.launchCamera(chooser)
            } else if (intents.isNotEmpty()) {
                val chooser: Intent = Intent.createChooser(intents[0], null)

                if (intents.size > 1) {
                    val length = intents.size
                    // toIndex equals the size here, so this check passes and copyOfRange takes
                    // every intent after the first.
                    WebViewUtils.checkToIndex(length, intents.size)
                    val rest = Arrays.copyOfRange(intents, 1, length)
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, rest as Array<out Parcelable>)
                }

                fileChooseHelper.launchCamera(chooser)
            } else {
                fileChooseHelper.clearCallback()
            }
        } catch (e: SecurityException) {
            fileChooseHelper.clearCallback()
        }

        // Returns true on every path, including those that cleared the callback.
        return true
    }
}
