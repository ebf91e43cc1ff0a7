/*
 * Handles a click in a server-choice dialog by wiping the cache directory, removing "mbrNo" from
 * preferences and saving the server named at the shared selection index. It then shows a toast and
 * closes the app one second later on the main dispatcher.
 */
package app.serverswitch

import android.content.DialogInterface
import android.widget.Toast
import config.ServerType
import logging.LogHolder
// the Application that holds the shared preferences
import app.serverswitch.BaseApplication as UserSessionListener
import co.kr.syletix.ekcmapp.App
import kotlin.jvm.internal.Ref
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ServerSwitchListener(
    private val activity: BaseScreen,
    private val servers: ArrayList<String>,
    private val selection: Ref.IntRef,
    private val host: BaseScreen
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The result of the cache deletion is not checked
        activity.cacheDir.deleteRecursively()
        val loggedInListener = activity.application as UserSessionListener
        val logger = LogHolder.logger
        logger.log("onClearDataByChangeServer");
        loggedInListener.prefs.edit().remove("mbrNo").apply()
        // The index is read when the click happens. ServerType.valueOf throws if the name matches
        // no constant.
        val server = servers[selection.element]
        logger.log("selected server: $server")
        val app = activity.app as App
        app.saveServer(ServerType.valueOf(server))
        Toast.makeText(host, "앱을 종료합니다.", Toast.LENGTH_SHORT).show()
        CoroutineScope(Dispatchers.Main).launch {
            // The delay leaves the toast time to appear before the process ends.
            delay(1000L)
            activity.finishAffinity()
            exitProcess(0)
        }
    }
}
