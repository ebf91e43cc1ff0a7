/*
 * Turns incoming push broadcasts into posted notifications and handles the broadcasts that those
 * notifications and their buttons later send. For a message-receive action, onReceive reads a copy
 * of the intent's extras and derives a notification id from it. It then resolves a channel and
 * fills one NotificationBuilder step by step: text, tap and delete intents, icons, sound, expanded
 * style, action buttons, accent color, category, visibility and badge count. The result is posted
 * under the tag "push_notification_tag" and delivery is reported. The tap intent (up to Android
 * 11) and the delete intent carry actions that the same method handles further down, and the
 * cancel branch finds a posted notification by the same tag plus the "nid" id. One AppSettings
 * instance supplies the configuration, and its cache map is shared by the icon and color lookups.
 */
package io.zalvitra.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import channel.NotificationChannelHelper;

import co.kr.syletix.ekcmapp.R;

import android.text.TextUtils;

import compat.BigPictureStyle;
import compat.BigTextStyle;
import compat.NotificationBuilder;
import compat.NotificationStyle;

import logging.LogTag;

import app.messaging.SdkRuntime;
import app.messaging.SyncHolder;

import app.push.PushActionUtils;
import app.push.PushNotificationUtils;

import settings.AppSettings;
import settings.TemporaryConfigProvider;

import style.NotificationStyleFactory;
import style.StyleFactoryProvider;


public class ZalvitraFirebaseReceiver extends BroadcastReceiver {

    /**
     * Used for the receiver's entry log, the message-handling logs and the unmatched-action
     * warning. The other branches log under the tags of the helper classes they call into.
     */
    public static final String LOG_TAG = LogTag.of(SyncHolder.class);

    /**
     * Dispatches only on the intent's action string, and an action matching none of the five
     * checks is only logged. loadBitmap hands back the bitmap directly, so each image fetch below
     * blocks onReceive until it returns.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i(LOG_TAG, context.getString(R.string.ZALVITRA_FIREBASE_RECEIVER_ON_RECEIVE, intent.toString()));
        String action = intent.getAction();

        // Both actions take the same path. The delivery report after the inner if/else runs for
        // deleted-message notices as well as for real messages.
        if ("com.google.android.c2dm.intent.RECEIVE".equals(action) ||
                "firebase_messaging_service_routing_action".equals(action)) {
            NotificationManagerCompat helper = NotificationManagerCompat.from(context);
            String messageType = intent.getStringExtra("message_type");

            // A deleted_messages notice carries only a count, and no notification is posted for
            // it.
            if ("deleted_messages".equals(messageType)) {
                // -1 stands for a total_deleted extra that is missing or not an int, and that case
                // is logged as an error instead of as a count.
                int totalCancelledMessages = intent.getIntExtra("total_deleted", -1);

                if (totalCancelledMessages == -1) {
                    Log.e(LOG_TAG, context.getString(R.string.ZALVITRA_FIREBASE_RECEIVER_HANDLE_RECEIVE_MESSAGE_UNABLE_FCM, intent.toString()));
                } else {
                    Log.i(LOG_TAG, context.getString(R.string.ZALVITRA_FIREBASE_RECEIVER_HANDLE_RECEIVE_MESSAGE_FCM_DELETE, String.valueOf(totalCancelledMessages)));
                }
            } else {
                Bundle notificationData;

                // getExtras returns a copy of the intent's extras. Keys added to notificationData
                // below, such as "nid", therefore stay out of the intent itself.
                if (intent != null && intent.getExtras() != null) {
                    notificationData = intent.getExtras();
                } else {
                    notificationData = null;
                }

                Log.i(LOG_TAG, context.getString(R.string.ZALVITRA_FIREBASE_RECEIVER_HANDLE_RECEIVE_MESSAGE, notificationData));
                Bundle additionalData = new Bundle();
                // The id stays -1 when there are no extras or "n" does not parse. All such
                // notifications then share id -1 under the same tag and replace one another.
                int notificationId = -1;

                if (notificationData != null) {
                    if (notificationData.containsKey("n")) {
                        try {
                            // "42" gives id 42. A value like "4x", or a non-string value that
                            // makes getString return null, throws NumberFormatException and leaves
                            // -1.
                            notificationId = Integer.parseInt(notificationData.getString("n"));
                        } catch (NumberFormatException e) {
                            Log.e(PushNotificationUtils.TAG, "Unable to parse notification id provided in the message's extras bundle. Using default notification id instead: " + -1, e);
                        }
                    } else {
                        // Derive the id from title and body so identical messages replace each other
                        StringBuilder e = new StringBuilder();
                        // A missing title or body counts as empty text, so title "Sale" with no
                        // body gives the id "Sale".hashCode().
                        e.append(notificationData.getString("title", ""));
                        e.append(notificationData.getString("body", ""));
                        notificationId = e.toString().hashCode();
                    }
                }
                // This instance is used for the rest of the message. Its cache is read and filled
                // by the small-icon and accent-color lookups below.
                AppSettings appConfig = new AppSettings(context);

                // Lazy creation of the shared provider. The second null check inside the lock
                // stops two threads that both saw null from each creating an instance.
                if (StyleFactoryProvider.instance == null) {
                    synchronized (StyleFactoryProvider.class) {
                        if (StyleFactoryProvider.instance == null) {
                            StyleFactoryProvider.instance = new StyleFactoryProvider(0);
                        }
                    }
                }

                String channelId;

                if (notificationData != null) {
                    // pn_cid names the channel the sender wants. Passing null as the default makes
                    // a missing key and an empty value end up the same, as null.
                    channelId = notificationData.getString("pn_cid", (String) null);

                    // An empty id is treated as if pn_cid were absent.
                    if (TextUtils.isEmpty(channelId)) {
                        channelId = null;
                    }
                } else {
                    channelId = null;
                }

                // Channels exist only from API 26. There the requested channel must already be
                // registered, otherwise the default one is used. Older versions have nothing to
                // check, so a given id passes through unchanged and only a missing one becomes the
                // default id.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                    boolean channelIsValid = false;
                    boolean isValidChannelId = channelId != null;

                    // If specified channel is not valid, grab the existing default channel, or
                    // create a new one if none exist
                    if (isValidChannelId) {
                        // getNotificationChannel returns null for an id that is not registered
                        // with the NotificationManager. Such a message is moved to the default
                        // channel.
                        NotificationChannel messageChannel = notificationManager.getNotificationChannel(channelId);
                        if (messageChannel != null) {
                            channelIsValid = true;
                            context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_GET_ON_CREATE_NOTIFICATION_CHANNEL_ID, channelId);
                        } else {
                            context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_GET_ON_CREATE_NOTIFICATION_CHANNEL_ID_IS_NULL, channelId);
                        }
                    }
                    if (!channelIsValid) {
                        // The default channel is created on first need. Its name comes from
                        // settings with "General" as fallback, its importance falls back to
                        // IMPORTANCE_DEFAULT and its description to an empty text.
                        if (NotificationChannelHelper.getDefaultChannel(notificationManager) == null) {
                            context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_GET_ON_CREATE_NOTIFICATION_CHANNEL_ID_DEFAULT_NOT_EXIST);
                            NotificationChannelHelper.prepareDefaults();
                            NotificationChannel defaultChannel = NotificationChannelHelper.createChannel(
                                    appConfig.getString(appConfig.context.getString(R.string.KEY_VARIABLE_DEFAULT_NOTIFICATION_CHANNEL_NAME), "General"),
                                    appConfig.getInt(NotificationManager.IMPORTANCE_DEFAULT, appConfig.context.getString(R.string.KEY_VARIABLE_PUSH_IMPORTANCE)));
                            defaultChannel.setDescription(appConfig.getString(appConfig.context.getString(R.string.KEY_VARIABLE_DEFAULT_NOTIFICATION_CHANNEL_DESCRIPTION), ""));
                            notificationManager.createNotificationChannel(defaultChannel);
                        }
                        // Example: pn_cid "promo" with no such channel registered ends here, as
                        // does a message without pn_cid. Both post to DEFAULT_CHANNEL_ID.
                        channelId = NotificationChannelHelper.DEFAULT_CHANNEL_ID;
                    }
                } else if (channelId == null) {
                    channelId = NotificationChannelHelper.DEFAULT_CHANNEL_ID;
                }
                NotificationBuilder notificationBuilder = new NotificationBuilder(context, channelId);
                // Automatically dismiss notification from the notification shade when clicked or cleared
                notificationBuilder.setAutoCancel(true);
                if (notificationData != null) {
                    // The title feeds both the content title and the ticker text, and the body
                    // feeds the content text. Each goes through limitCharSequenceLength first.
                    notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(notificationData.getString("title"));
                }
                if (notificationData != null) {
                    notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(notificationData.getString("body"));
                }
                if (notificationData != null) {
                    notificationBuilder.notification.tickerText = NotificationBuilder.limitCharSequenceLength(notificationData.getString("title"));
                }
                // Up to Android 11 (API 30), a tap fires a PendingIntent carrying PUSH_CLICKED, an
                // action this method handles below. Android 12 blocks activity starts from
                // receivers that a notification tap triggered, for apps targeting it, so from API
                // 31 the tap starts the activities from buildOpenIntents itself. API 31 also
                // requires the mutability flag to be explicit, hence FLAG_IMMUTABLE.
                try {
                    //Check SDK version
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                        notificationBuilder.contentIntent = PushNotificationUtils.createBroadcastIntent(context, "io.zalvitra.action.PUSH_CLICKED", notificationData);
                    } else {
                        //Create PendingIntent to open activity
                        notificationBuilder.contentIntent = PendingIntent.getActivities(context, 0, PushNotificationUtils.buildOpenIntents(appConfig, context,
                                notificationData), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    }
                } catch (Exception e) {
                    // A failure leaves contentIntent unset, but the notification is still built
                    // and posted.
                    Log.e(PushNotificationUtils.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_SET_CONTENT_INTENT_EXCEPTION), e);
                }

                context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_SET_DELETE_INTENT);
                try {
                    // The delete intent fires when the user dismisses the notification. Its
                    // PUSH_DELETED action is handled in the last branch of onReceive.
                    PendingIntent e = PushNotificationUtils.createBroadcastIntent(context, "io.zalvitra.action.PUSH_DELETED", notificationData);
                    notificationBuilder.notification.deleteIntent = e;
                } catch (Exception e) {
                    Log.e(PushNotificationUtils.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_SET_DELETE_INTENT_EXCEPTION), e);
                }

                // A result of 0 means no small icon is configured, which triggers the
                // application-icon fallback below.
                int notificationIcon = appConfig.getDrawableResource(2);

                if (notificationIcon == 0) {
                    // Fall back to the application icon, cached under its key
                    String iconKey = appConfig.context.getString(R.string.KEY_VARIABLE_APPLICATION_ICON);
                    // The application icon id is cached under its key after the first lookup,
                    // including 0 when the package lookup fails. PackageManager is therefore asked
                    // only while the cache lacks the key.
                    if (appConfig.cache.containsKey(iconKey)) {
                        notificationIcon = (Integer) appConfig.cache.get(iconKey);
                    } else {
                        String packageName = appConfig.context.getPackageName();
                        try {
                            notificationIcon = appConfig.context.getPackageManager().getApplicationInfo(packageName, 0).icon;
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.e(AppSettings.TAG, appConfig.context.getString(R.string.ZALVITRA_CONFIG_PROVIDER_GET_APPLICATION_ICON_RESOURCE_ID_EXCEPTION, packageName));
                            notificationIcon = 0;
                        }
                        appConfig.cache.put(iconKey, notificationIcon);
                    }
                }
                notificationBuilder.notification.icon = notificationIcon;

                try {

                    Bitmap largeIconImage;

                    // A remote l_icon takes priority over the configured large-icon resource. Any
                    // exception in either path is caught below, logged, and leaves the large icon
                    // unset without stopping the notification.
                    if (notificationData != null && notificationData.containsKey("l_icon")) {
                        context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_SET_LARGE_ICON_URL);
                        String largeIconUrl = notificationData.getString("l_icon");
                        largeIconImage = SdkRuntime.sdk.getImageLoader().loadBitmap(largeIconUrl);
                        notificationBuilder.setLargeIcon(largeIconImage);
                    } else {
                        context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_SET_LARGE_ICON_RESOURCE);
                        // 0 from getDrawableResource means no large-icon resource is configured,
                        // and then no large icon is set.
                        int largeIconId = appConfig.getDrawableResource(1);
                        if (largeIconId != 0) {
                            largeIconImage = BitmapFactory.decodeResource(context.getResources(), largeIconId);
                            notificationBuilder.setLargeIcon(largeIconImage);
                        } else {
                            context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_SET_LARGE_ICON_RESOURCE_NOT_FOUND);
                            context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_SET_LARGE_ICON_NO_SETTING);
                        }
                    }
                } catch (Exception e) {
                    Log.e(PushNotificationUtils.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_SET_LARGE_ICON_EXCEPTION), e);
                    context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_SET_LARGE_ICON_NO_SETTING);
                }

                String soundFileName;
                // "s" equal to "d" selects the platform default sound. Any other string is parsed
                // as a sound URI. From Android 8.0 the channel's own sound settings take
                // precedence over both.
                if (notificationData != null && notificationData.containsKey("s")) {
                    soundFileName = notificationData.getString("s");
                    if (soundFileName != null) {
                        Uri soundUri;
                        if (soundFileName.equals("d")) {
                            // Assigning instead of OR-ing makes DEFAULT_SOUND the only default
                            // flag on this notification.
                            notificationBuilder.notification.defaults = Notification.DEFAULT_SOUND;
                        } else {
                            soundUri = Uri.parse(soundFileName);
                            Notification baseNotification = notificationBuilder.notification;
                            baseNotification.sound = soundUri;
                            // audioStreamType is the field read by older platforms and
                            // audioAttributes the one read by later ones. Both mark the custom
                            // sound as a notification sound.
                            baseNotification.audioStreamType = Notification.STREAM_DEFAULT;
                            baseNotification.audioAttributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                        }
                    }
                }

                if (notificationData != null && notificationData.containsKey("sub_txt")) {
                    // The local variable from the sound step holds the sub_txt value. A non-string
                    // value reads as null and is skipped.
                    soundFileName = notificationData.getString("sub_txt");
                    if (soundFileName != null) {
                        notificationBuilder.setSubText(soundFileName);
                    }
                }

                // The expanded style is built only when both b_title and b_body exist. The order
                // is: img_url gives a big picture, otherwise b_l_icon alone gives a big-picture
                // style with only the large icon, and any failure or empty URL ends in the
                // big-text style.
                if (notificationData != null && (notificationData.containsKey("b_title") && notificationData.containsKey("b_body"))) {
                    context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_SET_STYLE);
                    NotificationStyle style = null;
                    if (notificationData.containsKey("img_url")) {
                        context.getString(R.string.ZALVITRA_NOTIFICATION_STYLE_FACTORY_GET_BIG_NOTIFICATION_STYLE_PICTURE);
                        String imageUrl = notificationData.getString("img_url");
                        // An empty img_url skips the picture, so style stays null and the big-text
                        // style is used. b_l_icon is not tried as a fallback here because the
                        // else-if below is not reached.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            Bitmap bigPicture = SdkRuntime.sdk.getImageLoader().loadBitmap(imageUrl);
                            // A null bitmap from the loader leaves style null, so the big-text
                            // fallback follows.
                            if (bigPicture == null) {
                                context.getString(R.string.ZALVITRA_NOTIFICATION_STYLE_FACTORY_GET_BIG_PICTURE_NOTIFICATION_STYLE_FAILED_IMAGE_URL, imageUrl);
                            } else {
                                try {
                                    // Only landscape images (wider than tall) are rescaled. Square
                                    // and portrait images keep their downloaded size.
                                    if (bigPicture.getWidth() > bigPicture.getHeight()) {
                                        // Scale wide images to 192dp high and at most twice as wide, capped at the screen width
                                        WindowManager windowManager = (WindowManager) context.getSystemService("window");
                                        DisplayMetrics displayMetrics = new DisplayMetrics();
                                        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                                        // Worked example: densityDpi 480 gives 480 * 192 / 160 =
                                        // 576 px high and a doubled width of 1152 px. On a 1080 px
                                        // wide screen the width is capped at 1080, so a 2000x1000
                                        // download becomes 1080x576.
                                        int scaledHeight = Math.abs(displayMetrics.densityDpi * 192 / 160);
                                        int doubleHeight = scaledHeight * 2;
                                        int screenWidth = displayMetrics.widthPixels;
                                        int scaledWidth = doubleHeight > screenWidth ? screenWidth : doubleHeight;
                                        try {
                                            bigPicture = Bitmap.createScaledBitmap(bigPicture, scaledWidth, scaledHeight, true);
                                        } catch (Exception e) {
                                            // If scaling throws, the unscaled bitmap stays in
                                            // bigPicture and is still used.
                                            Log.e(NotificationStyleFactory.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_STYLE_FACTORY_GET_BIG_PICTURE_NOTIFICATION_STYLE_FAILED_IMAGE_SCALE, e.toString()));
                                        }
                                    }
                                    if (bigPicture != null) {
                                        BigPictureStyle bigPictureStyle = new BigPictureStyle();
                                        style = bigPictureStyle;
                                        bigPictureStyle.picture = IconCompat.createWithBitmap(bigPicture);
                                        // With b_l_icon present, that image is fetched and set as
                                        // the expanded large icon. Without it, bigLargeIcon gets
                                        // an explicit null.
                                        if (notificationData.containsKey("b_l_icon")) {
                                            bigPictureStyle.bigLargeIcon(SdkRuntime.sdk.getImageLoader().loadBitmap(notificationData.getString("b_l_icon")));
                                        } else {
                                            bigPictureStyle.bigLargeIcon((Bitmap) null);
                                        }
                                        NotificationStyleFactory.applyStyleExtras(bigPictureStyle, notificationData);
                                    } else {
                                        Log.i(NotificationStyleFactory.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_STYLE_FACTORY_GET_BIG_PICTURE_NOTIFICATION_STYLE_FAILED_IMAGE_DOWNLOAD));
                                    }
                                } catch (Exception e) {
                                    Log.e(NotificationStyleFactory.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_STYLE_FACTORY_GET_BIG_PICTURE_NOTIFICATION_STYLE_EXCEPTION, e.toString()));
                                    // Any failure while building the picture style resets style,
                                    // so the big-text fallback runs instead of a half-built style.
                                    style = null;
                                }
                            }
                        }
                    } else if (notificationData.containsKey("b_l_icon") && !notificationData.containsKey("img_url")) {
                        context.getString(R.string.ZALVITRA_NOTIFICATION_STYLE_FACTORY_GET_BIG_NOTIFICATION_STYLE_PICTURE);
                        String bigLargeIconUrl = notificationData.getString("b_l_icon");
                        if (!TextUtils.isEmpty(bigLargeIconUrl)) {
                            Bitmap bigLargeIcon = SdkRuntime.sdk.getImageLoader().loadBitmap(bigLargeIconUrl);
                            if (bigLargeIcon == null) {
                                context.getString(R.string.ZALVITRA_NOTIFICATION_STYLE_FACTORY_GET_BIG_LARGE_ICON_NOTIFICATION_STYLE_FAILED_IMAGE_URL, bigLargeIconUrl);
                            } else {
                                try {
                                    if (bigLargeIcon.getWidth() > bigLargeIcon.getHeight()) {
                                        // Scale wide images to 192dp high and at most twice as wide, capped at the screen width
                                        WindowManager windowManager = (WindowManager) context.getSystemService("window");
                                        DisplayMetrics displayMetrics = new DisplayMetrics();
                                        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                                        // Same arithmetic as for the picture. For example,
                                        // densityDpi 160 gives 192 px high and 384 px wide unless
                                        // the screen is narrower.
                                        int scaledHeight = Math.abs(displayMetrics.densityDpi * 192 / 160);
                                        int doubleHeight = scaledHeight * 2;
                                        int screenWidth = displayMetrics.widthPixels;
                                        int scaledWidth = doubleHeight > screenWidth ? screenWidth : doubleHeight;
                                        try {
                                            bigLargeIcon = Bitmap.createScaledBitmap(bigLargeIcon, scaledWidth, scaledHeight, true);
                                        } catch (Exception e) {
                                            Log.e(NotificationStyleFactory.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_STYLE_FACTORY_GET_BIG_LARGE_ICON_NOTIFICATION_STYLE_FAILED_IMAGE_SCALE, e.toString()));
                                        }
                                    }
                                    if (bigLargeIcon != null) {
                                        BigPictureStyle bigPictureStyle = new BigPictureStyle();
                                        style = bigPictureStyle;
                                        bigPictureStyle.bigLargeIcon(bigLargeIcon);
                                        NotificationStyleFactory.applyStyleExtras(bigPictureStyle, notificationData);
                                    } else {
                                        Log.i(NotificationStyleFactory.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_STYLE_FACTORY_GET_BIG_LARGE_ICON_NOTIFICATION_STYLE_FAILED_IMAGE_DOWNLOAD));
                                    }
                                } catch (Exception e) {
                                    Log.e(NotificationStyleFactory.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_STYLE_FACTORY_GET_BIG_LARGE_ICON_NOTIFICATION_STYLE_EXCEPTION, e.toString()));
                                    // As for the picture, a failure clears style so the big-text
                                    // style below is used.
                                    style = null;
                                }
                            }
                        }
                    }
                    // The outer check guarantees both keys exist, but getString returns null for a
                    // non-string value. The null checks below cover that case.
                    if (style == null) {
                        context.getString(R.string.ZALVITRA_NOTIFICATION_STYLE_FACTORY_GET_BIG_NOTIFICATION_STYLE_TEXT);
                        BigTextStyle bigTextStyle = new BigTextStyle();
                        style = bigTextStyle;
                        String bigBody;
                        if (notificationData.containsKey("b_body")) {
                            bigBody = notificationData.getString("b_body");
                        } else {
                            bigBody = null;
                        }
                        String bigTitle;
                        if (notificationData.containsKey("b_title")) {
                            bigTitle = notificationData.getString("b_title");
                        } else {
                            bigTitle = null;
                        }
                        if (bigBody != null) {
                            // The expanded body goes through the same length limit as the
                            // collapsed body, while the expanded title is set unchanged.
                            bigTextStyle.bigText = NotificationBuilder.limitCharSequenceLength(bigBody);
                        }
                        if (bigTitle != null) {
                            bigTextStyle.setBigContentTitle(bigTitle);
                        }
                    }
                    notificationBuilder.setStyle(style);
                }

                try {
                    // Without extras there are no action definitions to read, so the action step
                    // only logs a warning.
                    if (notificationData == null) {
                        Log.w(PushActionUtils.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_ACTION_UTILS_EXTRA_IS_NULL));
                    } else {
                        // the action buttons' broadcasts cancel this notification by its id
                        notificationData.putInt("nid", notificationId);
                        // Add one action per indexed action type until none is left
                        for (int actionIndex = 0; !TextUtils.isEmpty(PushActionUtils.getActionValue(actionIndex, notificationData, "pa_type_tp")); actionIndex++) {
                            PushActionUtils.addNotificationAction(context, notificationBuilder, notificationData, actionIndex);
                        }
                    }
                } catch (Exception e) {
                    Log.e(PushActionUtils.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_ACTION_UTILS_EXCEPTION), e);
                }

                // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color such as "red".
                // An unparsable ac_color is logged and leaves the color unset, without falling
                // back to the configured default.
                if (notificationData != null && notificationData.containsKey("ac_color")) {
                    try {
                        notificationBuilder.color = Color.parseColor(notificationData.getString("ac_color"));
                    } catch (Exception e) {
                        Log.e(PushNotificationUtils.TAG, "Failed to parse accent color from notificationExtras", e);
                    }
                } else {
                    // Look up the default accent color in the cache, then the preferences, then the color resources
                    String colorKey = appConfig.context.getString(R.string.KEY_VARIABLE_DEFAULT_NOTIFICATION_ACCENT_COLOR);
                    Integer color;
                    // A cache hit is used directly. A preference value or resource color is cached
                    // after its first read, but a color found nowhere is not cached, so later
                    // messages repeat the resource lookup.
                    if (appConfig.cache.containsKey(colorKey)) {
                        color = (Integer) appConfig.cache.get(colorKey);
                    } else if (appConfig.preferenceStore.preferences.contains(colorKey)) {
                        color = appConfig.preferenceStore.preferences.getInt(colorKey, 0);
                        appConfig.cache.put(colorKey, color);
                        appConfig.applicationContext.getString(R.string.TEMPORARY_CONFIG_PROVIDER_GET_VALUE_CONTAINS, colorKey, String.valueOf(color));
                    } else {
                        if (colorKey != null) {
                            try {
                                // getIdentifier looks for a color resource whose name equals the
                                // key string. It returns 0 when there is none, and color then
                                // stays null.
                                int identifier = appConfig.applicationContext.getResources()
                                        .getIdentifier(colorKey, appConfig.applicationContext.getString(R.string.DEF_TYPE_COLOR),
                                                appConfig.applicationContext.getPackageName());
                                if (identifier != 0) {
                                    color = appConfig.applicationContext.getResources().getColor(identifier);
                                } else {
                                    appConfig.applicationContext.getString(R.string.TEMPORARY_CONFIG_PROVIDER_READ_COLOR_RESOURCE_VALUE, colorKey);
                                    color = null;
                                }
                            } catch (Exception e) {
                                Log.e(TemporaryConfigProvider.TAG, appConfig.applicationContext.getString(R.string.TEMPORARY_CONFIG_PROVIDER_READ_COLOR_RESOURCE_VALUE_EXCEPTION, colorKey, e.toString()));
                                color = null;
                            }
                        } else {
                            color = null;
                        }
                        if (color != null) {
                            appConfig.cache.put(colorKey, color);
                            appConfig.applicationContext.getString(R.string.TEMPORARY_CONFIG_PROVIDER_GET_VALUE_DEFAULT, colorKey, String.valueOf(color));
                        }
                    }

                    int defaultNotificationColor;
                    if (color != null) {
                        appConfig.context.getString(R.string.ZALVITRA_CONFIG_PROVIDER_GET_DEFAULT_NOTIFICATION_ACCENT_COLOR);
                        defaultNotificationColor = color;
                    } else {
                        // When no color was found in the cache, preferences or resources, settings
                        // decide with default 0. That value equals Notification.COLOR_DEFAULT and
                        // leaves the system's accent in place.
                        defaultNotificationColor = appConfig.getInt(0, appConfig.context.getString(R.string.KEY_VARIABLE_DEFAULT_NOTIFICATION_ACCENT_COLOR));
                    }

                    notificationBuilder.color = defaultNotificationColor;
                }

                if (notificationData != null && notificationData.containsKey("p_ct")) {
                    // p_ct is used unchanged as the category string.
                    notificationBuilder.category = notificationData.getString("p_ct");
                }

                if (notificationData != null && notificationData.containsKey("p_vs")) {
                    try {
                        // Only the three platform constants pass: SECRET -1, PRIVATE 0 and PUBLIC
                        // 1. For example "1" sets public, "2" is logged as invalid, and "abc"
                        // fails to parse and lands in the catch.
                        int visibility = Integer.parseInt(notificationData.getString("p_vs"));
                        if (visibility != Notification.VISIBILITY_SECRET && visibility != Notification.VISIBILITY_PRIVATE && visibility != Notification.VISIBILITY_PUBLIC) {
                            Log.e(PushNotificationUtils.TAG, "Received invalid notification visibility " + visibility);
                        } else {
                            notificationBuilder.visibility = visibility;
                        }
                    } catch (Exception e) {
                        Log.e(PushNotificationUtils.TAG, "Failed to parse visibility from notificationExtras", e);
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationData != null) {
                    // The badge count is applied from API 26 on. pn_bc "5" sets number 5, and a
                    // non-numeric value is logged and ignored.
                    String number = notificationData.getString("pn_bc", (String) null);
                    if (!TextUtils.isEmpty(number)) {
                        try {
                            notificationBuilder.number = Integer.parseInt(number);
                        } catch (NumberFormatException e) {
                            Log.e(PushNotificationUtils.TAG, "Caught exception while setting number on notification.", e);
                        }
                    }
                }

                Notification notification = notificationBuilder.build();
                // Posting with a tag and id replaces any earlier notification with the same pair.
                // The cancel branch below removes notifications by this same tag.
                helper.notify("push_notification_tag", notificationId, notification);
             }

            try {
                // A fresh copy of the intent's extras is reported, so the "nid" added to
                // notificationData is not part of it. A failure here is only logged because the
                // notification, if any, has already been posted.
                PushNotificationUtils.logPushDelivery(context, intent.getExtras());
            } catch (Exception e) {
                Log.e(PushNotificationUtils.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_HANDLE_NOTIFICATION_RECEIVED_EXCEPTION), e);
            }
        } else if ("io.zalvitra.action.CANCEL_NOTIFICATION".equals(action)) {
            try {
                // Without a "nid" extra nothing is cancelled. A notification posted under another
                // tag with the same id is not affected.
                if (intent.hasExtra("nid")) {
                    int e = intent.getIntExtra("nid", -1);
                    context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_HANDLE_CANCEL_NOTIFICATION_ACTION, String.valueOf(e));
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                    notificationManager.cancel("push_notification_tag", e);
                }
            } catch (Exception e) {
                Log.e(PushNotificationUtils.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_HANDLE_CANCEL_NOTIFICATION_ACTION_EXCEPTION), e);
            }
        } else if ("io.zalvitra.action.PUSH_ACTION_CLICKED".equals(action)) {
            try {
                // push_action_type selects the handling. pa_uri and pa_open cancel the
                // notification and report it as opened, pa_none only cancels it, and any other
                // value is logged. A missing or empty type returns before anything is cancelled.
                String type = intent.getStringExtra("push_action_type");
                if (TextUtils.isEmpty(type)) {
                    Log.w(PushActionUtils.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_ACTION_UTILS_HANDLE_NOTIFICATION_ACTION_CLICKED_ACTION_TYPE_IS_NULL));
                    return;
                }

                // A missing nid gives -1, which is passed to cancelNotification as is.
                int nid = intent.getIntExtra("nid", -1);
                String cid = intent.getStringExtra("cid");
                String action_id = intent.getStringExtra("push_action_id");

                if (!type.equals("pa_uri") && !type.equals("pa_open")) {
                    if (type.equals("pa_none")) {
                        PushNotificationUtils.cancelNotification(context, nid);
                    } else {
                        Log.w(PushActionUtils.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_ACTION_UTILS_HANDLE_NOTIFICATION_ACTION_CLICKED_UNKNOWN_ACTION));
                    }
                } else {
                    PushNotificationUtils.cancelNotification(context, nid);
                    // Collapses the notification shade so whatever the click opens is visible. From
                    // Android 12 on the broadcast is refused with a SecurityException.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        Intent closeNotificationDialogIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                        context.sendBroadcast(closeNotificationDialogIntent);
                    }

                    // For pa_uri with a push_action_uri, the URI is copied into deep_link on the
                    // incoming intent itself, plus the webview flag when given. The getExtras copy
                    // taken for the broadcast then includes them. Every other opening case removes
                    // deep_link, so no earlier link value is forwarded.
                    if (type.equals("pa_uri") && intent.getExtras().containsKey("push_action_uri")) {
                        intent.putExtra("deep_link", intent.getStringExtra("push_action_uri"));

                        if (intent.getExtras().containsKey("push_action_use_webview")) {
                            intent.putExtra("push_use_webview", intent.getStringExtra("push_action_use_webview"));
                        }
                    } else {
                        intent.removeExtra("deep_link");
                    }

                    context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_SEND_NOTIFICATION_OPENED_BROADCAST);
                    // Listeners of the opened broadcast receive the intent's extras as changed
                    // above.
                    PushNotificationUtils.sendLocalBroadcast(context, ".intent.PUSH_NOTIFICATION_OPENED", intent.getExtras());
                }
            } catch (Exception e) {
                Log.e(PushActionUtils.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_ACTION_UTILS_HANDLE_NOTIFICATION_ACTION_CLICKED_EXCEPTION), e);
            }
        } else if ("io.zalvitra.action.PUSH_CLICKED".equals(action)) {
            // Taps from the broadcast content intent built for Android 11 and older arrive with
            // this action.
            PushNotificationUtils.handleNotificationOpened(context, intent);
        } else if ("io.zalvitra.action.PUSH_DELETED".equals(action)) {
            try {
                context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_HANDLE_NOTIFICATION_DELETED);
                // handleIntent runs before the deleted broadcast. If it throws, the broadcast is
                // skipped and only the error is logged.
                SdkRuntime.sdk.handleIntent(intent);
                PushNotificationUtils.sendLocalBroadcast(context, ".intent.PUSH_NOTIFICATION_DELETED", intent.getExtras());
            } catch (Exception e) {
                Log.e(PushNotificationUtils.TAG, context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_HANDLE_NOTIFICATION_DELETED_EXCEPTION), e);
            }
        } else {
            // Actions outside the five handled ones are logged as a warning and otherwise ignored.
            Log.w(LOG_TAG, context.getString(R.string.ZALVITRA_FIREBASE_RECEIVER_ON_RECEIVE_NOT_MATCHING_ACTION));
        }
    }
}
