/*
 * Handles each incoming Firebase push message. A message whose service key equals the Zalvitra
 * value, ignoring case, has every data entry copied into a routing-action Intent, which is handed
 * to PushService.receiver; handling then ends there. Any other message becomes a notification that
 * opens LandingActivity with the message's extras when tapped. If an image URL is present, Glide
 * loads it as a bitmap into a NotificationImageTarget built from the same builder and manager.
 * Otherwise the notification is shown directly.
 */
package co.kr.syletix.ekcmapp.push

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log

import co.kr.syletix.ekcmapp.R
import co.kr.syletix.ekcmapp.ui.LandingActivity

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.google.firebase.messaging.RemoteMessage

import androidx.core.app.NotificationManagerCompat
import compat.NotificationBuilder

import logging.LogHolder

import notification.BaseMessagingService
import notification.NotificationImageTarget

import app.messaging.PushService

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class EkcmMessagingService: BaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The base service sees the message first; this override then chooses between routing and
        // display.
        super.onMessageReceived(remoteMessage)
        val tag = PushService.TAG
        val data: Map<String, String>? = remoteMessage.data
        // A null data map is only logged and still falls through to the notification path below.
        if (data == null) {
            Log.w(tag, getString(R.string.ZALVITRA_FIREBASE_MESSAGING_SERVICE_HANDLE_REMOTE_MESSAGE_DATA_IS_NULL))
        } else {
            val remoteMessageService: String? =
                data[getString(R.string.KEY_ZALVITRA_REMOTE_MESSAGE_SERVICE)]
            // Zalvitra messages are handed to its routing receiver instead of being shown here
            if (
                remoteMessageService != null && remoteMessageService.isNotEmpty() && remoteMessageService.equals(
                    getString(R.string.ZALVITRA_REMOTE_MESSAGE_SERVICE), ignoreCase = true
                )
            ) {
                Log.i(
                    tag, getString(
                        R.string.ZALVITRA_FIREBASE_MESSAGING_SERVICE_HANDLE_REMOTE_MESSAGE,
                        data.toString()
                    )
                )
                val intent = Intent("firebase_messaging_service_routing_action")
                val bundle = Bundle()
                var key: String
                var value: String?
                for ((k, v) in data) {
                    key = k
                    value = v
                    getString(
                        R.string.ZALVITRA_FIREBASE_MESSAGING_SERVICE_HANDLE_REMOTE_MESSAGE_ITEM,
                        key, value
                    )
                    // Keys are kept as they are, so the receiver reads the same names as the push
                    // payload.
                    bundle.putString(key, value)
                }
                intent.putExtras(bundle)
                // The receiver is called directly with this service as the Context, and the return
                // keeps a second, visible notification from also being posted.
                PushService.receiver.onReceive(this, intent)
                return
            }
        }
        // Channels exist only on Android O and later, and re-creating an existing channel id is
        // allowed, so this runs on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            channel.enableLights(true)
            channel.enableVibration(true)
            val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        val notificationHelper = NotificationManagerCompat(applicationContext)
        val builder = NotificationBuilder(applicationContext, channelId)
        // The notification block's image URL wins, and the data map's "image" entry is used only
        // when that is null.
        var imageUrl: Any? = remoteMessage.notification?.imageUrl ?: remoteMessage.data["image"]
        var simpleTarget: NotificationImageTarget? = null
        builder.contentTitle = NotificationBuilder.limitCharSequenceLength(remoteMessage.notification?.title)
        builder.contentText = NotificationBuilder.limitCharSequenceLength(remoteMessage.notification?.body)
        builder.notification.icon = R.mipmap.ic_launcher
        builder.notification.priority = Notification.PRIORITY_DEFAULT
        val intent = Intent(this, LandingActivity::class.java).apply {
            // Extras are copied only when the intent built from the message actually carries some.
            remoteMessage.toIntent().takeIf { it.extras != null }?.also { originIntent ->
                val bundle = originIntent.extras

                bundle?.let {
                    this.putExtras(it)
                    LogHolder.logger.debug("intent: $this, extras: $it")
                }
            }
            this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        builder.contentIntent = PendingIntent.getActivity(
            this,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        builder.setAutoCancel(true)
        if (imageUrl != null) {
            // Loading requires a context, so a missing application context fails here before any
            // request is built.
            val context = applicationContext
                ?: throw NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).")
            val requestManager = com.bumptech.glide.Glide.get(context).requestManagerRetriever.get(context)
            // The request is built by hand as a Bitmap load, using the retrieved manager's Glide
            // instance and context.
            val requestBuilder = RequestBuilder(requestManager.glide, requestManager, Bitmap::class.java, requestManager.context)
                .apply(RequestManager.DECODE_TYPE_BITMAP)
                .load(imageUrl)
            simpleTarget = NotificationImageTarget(builder, this, notificationHelper)
            requestBuilder.into(simpleTarget, requestBuilder)
        }
        // A non-null target means the image path took over display, so showing here only when no
        // load was started keeps the notification from appearing twice.
        if (simpleTarget == null) {
            showNotification(builder, notificationHelper)
        }
    }
}
