package app.mainhandler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

private val mainHandler: HandlerDispatcher? = try {
    createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
} catch (_: Throwable) {
    // If looper is unavailable when MainHandlers is initialized, we will get null
    // since it won't be possible to create a main handler.
    null
}

@Volatile
private var choreographer: Choreographer? = null

fun createHandler(looper: Looper): Handler {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // From API 28, createAsync is called through reflection; its messages are not held back by
        // synchronization barriers.
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
    } else {
        try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            ).newInstance(looper, null, true)
        } catch (_: NoSuchMethodException) {
            // Without the hidden async constructor, this falls back to an ordinary synchronous
            // handler.
            Handler(looper)
        }
    }
}
