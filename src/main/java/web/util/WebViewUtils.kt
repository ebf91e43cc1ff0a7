/*
 * Declares five abstract hooks that read and write FutureState and WaiterNode objects, left to
 * subclasses. Beside them, a companion holds independent static helpers: worker pool creation,
 * function arity and index checks, progression end rounding, WebView setup, HTTP method and mode
 * tests, continuation resumption and layout suppression. The only mutable state is
 * suppressLayoutSupported, which setLayoutSuppressed turns off after a failed call so later calls
 * stop trying.
 */
package web.util

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import kotlin.coroutines.Continuation
import app.coroutine.DispatchedContinuation
import app.coroutine.DispatchedTaskSupport
import app.coroutine.DispatchedTasks
import app.futures.FutureState
import app.futures.ListenerNode
import app.futures.WaiterNode
import logging.LogHolder
import app.network.retry.PoolHandlers
import app.network.retry.PoolThreadFactory
import app.network.retry.WorkerPool
import app.result.ResultHolder
import app.result.createFailure
import app.runtime.RuntimeChecks
import app.screens.NoOpFunction
import app.webview.WebDownloadListener
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.FunctionBase

abstract class WebViewUtils {

    abstract fun casListeners(future: FutureState, listener: ListenerNode): Boolean

    abstract fun casValue(future: FutureState, expect: Any?, update: Any?): Boolean

    abstract fun casWaiters(future: FutureState, expect: WaiterNode?, update: WaiterNode?): Boolean

    abstract fun putNext(waiter: WaiterNode, next: WaiterNode?)

    abstract fun putThread(waiter: WaiterNode, thread: Thread?)

    companion object {
        @JvmField
        var suppressLayoutSupported: Boolean = true

        // Builds a pool with the given thread factory and the single handler SOCKET_OR_CONNECT.
        // The numeric arguments are fixed here and use seconds as their unit.
        @JvmStatic
        fun createWorkerPool(threadFactory: PoolThreadFactory): WorkerPool {
            val handlers = arrayOf(PoolHandlers.SOCKET_OR_CONNECT)

            return WorkerPool(1L, 3L, TimeUnit.SECONDS, threadFactory, *handlers)
        }

        // Throws when the function is known to take a number of arguments other than two.
        @JvmStatic
        fun requireFunction2(function: Function2<*, *, *>?) {
            // Null passes. A FunctionBase must report arity 2 exactly; any other object is
            // rejected only when it is a Function0 or a Function1.
            if (function != null &&
                (if (function is FunctionBase<*>) function.arity != 2 else function is Function0<*> || function is Function1<*, *>)
            ) {
                val cce: ClassCastException =
                    ClassCastException(function.javaClass.name + " cannot be cast to kotlin.jvm.functions.Function2")
                RuntimeChecks.sanitizeStackTrace(WebViewUtils::class.java.name, cce)

                throw cce
            }
        }

        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            // toIndex is exclusive, so it may equal size; e.g. toIndex 6 with size 5 throws with
            // the message toIndex (6) is greater than size (5).
            if (toIndex > size) {
                val sb: StringBuilder = StringBuilder("toIndex (")
                sb.append(toIndex).append(") is greater than size (")
                sb.append(size).append(").")

                throw IndexOutOfBoundsException(sb.toString())
            }
        }

        // Moves end back (or forward for a negative step) to the last value reachable from start by step.
        @JvmStatic
        fun getProgressionLastElement(start: Int, end: Int, step: Int): Int =
            when {
                0 < step ->
                    if (start < end) {
                        // Remainders are shifted into the range 0 to step, so negative inputs
                        // work. E.g. start 0, end 10, step 3 gives diff 1 and a result of 9. Start
                        // -5, end 5, step 3 gives startMod 1, diff 1 and a result of 4.
                        val endMod = end % step
                        val startMod = start % step
                        val diff = ((if (endMod < 0) endMod + step else endMod) -
                            (if (startMod < 0) startMod + step else startMod)) % step
                        end - (if (diff < 0) diff + step else diff)
                    } else {
                        // An empty or single-value range returns end unchanged.
                        end
                    }
                step < 0 ->
                    if (start > end) {
                        // Mirrors the positive case by rounding end up; e.g. start 10, end 0, step
                        // -3 gives diff 1 and returns 1, the last of 10, 7, 4, 1.
                        val modulus = -step
                        val startMod = start % modulus
                        val endMod = end % modulus
                        val diff = ((if (startMod < 0) startMod + modulus else startMod) -
                            (if (endMod < 0) endMod + modulus else endMod)) % modulus
                        end + (if (diff < 0) diff + modulus else diff)
                    } else {
                        end
                    }
                else ->
                    throw IllegalArgumentException("Step is zero.")
            }

        @JvmStatic
        fun setupWebView(
            webView: WebView,
            mixedContentMode: Int,
            imeListener: NoOpFunction?,
            userAgent: String?,
            supportMultipleWindows: Boolean,
            builtInZoomControls: Boolean
        ) {
            webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            val ws: WebSettings = webView.getSettings()
            ws.javaScriptEnabled = true
            ws.loadWithOverviewMode = true
            ws.useWideViewPort = true
            ws.builtInZoomControls = builtInZoomControls
            ws.displayZoomControls = false
            ws.databaseEnabled = true
            ws.domStorageEnabled = true
            ws.allowFileAccess = true
            ws.cacheMode = WebSettings.LOAD_DEFAULT
            ws.textZoom = 100
            // Both window-opening settings follow one flag, and WebView calls onCreateWindow only
            // when multiple windows are supported.
            ws.javaScriptCanOpenWindowsAutomatically = supportMultipleWindows
            ws.setSupportMultipleWindows(supportMultipleWindows)
            ws.mediaPlaybackRequiresUserGesture = false

            if (userAgent != null) {
                // The extra text is appended after a space to the current agent string, so a
                // repeated setup on the same WebView appends it again.
                ws.userAgentString = ws.userAgentString + " " + userAgent
            }

            val cm: CookieManager = CookieManager.getInstance()
            cm.setAcceptCookie(true)
            cm.setAcceptThirdPartyCookies(webView, true)
            LogHolder.logger.log(
                "mixedContentMode cur = " + webView.getSettings().mixedContentMode + " -> new = " + mixedContentMode
            )
            webView.getSettings().mixedContentMode = mixedContentMode

            // A download listener is installed only when imeListener is given.
            if (imeListener != null) {
                webView.setDownloadListener(WebDownloadListener(imeListener, webView))
            }
        }

        @JvmStatic
        fun isValidMode(potentialStyle: Int): Boolean {
            return potentialStyle == 1 || potentialStyle == 2
        }

        @JvmStatic
        fun isMethodWithBody(method: String): Boolean {
            var result = false

            // The comparison is exact and case-sensitive, so every method other than GET and HEAD
            // counts as having a body, lowercase get included.
            if (method != "GET" && method != "HEAD") {
                result = true
            }

            return result
        }

        @JvmStatic
        fun resumeWith(result: ResultHolder, another: Continuation<Any?>, isScoped: Boolean) {
            // State is read once, so the exception and the value come from the same snapshot. A
            // failure is wrapped by createFailure before resuming.
            val state = result.state()
            val scope = result.exceptionOf(state)
            val value = if (scope != null) createFailure(scope) else result.valueOf(state)

            // Scoped resumption requires another to be a DispatchedContinuation. Its context is
            // updated with countOrElement before the inner continuation resumes.
            if (isScoped) {
                @Suppress("UNCHECKED_CAST")
                val dispatched = another as DispatchedContinuation<Any?>
                val bridge = dispatched.continuation
                val context = bridge.context
                val delegateContext = DispatchedTaskSupport.updateContext(context, dispatched.countOrElement)

                if (delegateContext !== DispatchedTaskSupport.UNDEFINED_STATE) {
                    DispatchedTasks.resumeDirect(bridge, context)
                }

                // The finally block restores the context even when resumeWith throws, so the
                // updated context cannot outlast this call.
                try {
                    bridge.resumeWith(value)
                } finally {
                    DispatchedTaskSupport.restoreContext(context, delegateContext)
                }
            } else {
                another.resumeWith(value)
            }
        }

        @JvmStatic
        fun setLayoutSuppressed(group: ViewGroup, suppressed: Boolean) {
            // From SDK 29 the call is direct. On older versions it is tried until the first
            // NoSuchMethodError, after which the flag makes every later call a no-op.
            if (Build.VERSION.SDK_INT >= 29) {
                group.suppressLayout(suppressed)
            } else {
                val usable = suppressLayoutSupported

                if (usable) {
                    try {
                        group.suppressLayout(suppressed)
                    } catch (e: NoSuchMethodError) {
                        suppressLayoutSupported = false
                    }
                }
            }
        }
    }
}
