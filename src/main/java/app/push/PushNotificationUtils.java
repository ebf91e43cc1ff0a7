/*
 * Turns push notification events into app-side effects. Opening a notification queues a campaign
 * task on the shared SdkRuntime.sdk executor and sends a PUSH_NOTIFICATION_OPENED broadcast named
 * after the package. When AppSettings enable push deep links or a move activity, it then hands the
 * intent to openDeepLink, which tries deep_link, then url_link, then the app's launch intent.
 * buildOpenIntents makes a similar choice from an extras bundle but returns an intent array for
 * the caller to start. Cancel requests go out as explicit broadcasts to ZalvitraFirebaseReceiver,
 * and delivery is logged through another queued task.
 */
package app.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.messaging.PushCampaignTask;
import app.messaging.PushDeliveryLogger;
import app.messaging.SdkRuntime;
import app.messaging.SdkService;

import broadcast.BroadcastUtils;

import bundles.BundleUtils;

import co.kr.syletix.ekcmapp.R;

import common.ValueHolder;

import deeplink.DeepLinkAction;

import io.zalvitra.message.ZalvitraFirebaseReceiver;

import logging.LogTag;

import settings.AppSettings;

public abstract class PushNotificationUtils {

    public static final String TAG = LogTag.of(PushNotificationUtils.class);

    /**
     * Builds a broadcast to ZalvitraFirebaseReceiver. A null extra is allowed and adds nothing. The
     * random request code keeps an earlier pending broadcast from being matched and reused.
     */
    public static PendingIntent createBroadcastIntent(Context context, String action, Bundle extra) {

        Intent intent = new Intent(action).setClass(context, ZalvitraFirebaseReceiver.class);
        if (extra != null) {
            intent.putExtras(extra);
        }

        PendingIntent broadcast;
        // Above API 30 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is set, and
        // FLAG_UPDATE_CURRENT replaces the extras on a match. Older versions get FLAG_ONE_SHOT, so
        // the broadcast fires at most once.
        if (Build.VERSION.SDK_INT > 30) {
            broadcast = PendingIntent.getBroadcast(context, BroadcastUtils.random.nextInt(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            broadcast = PendingIntent.getBroadcast(context, BroadcastUtils.random.nextInt(), intent, PendingIntent.FLAG_ONE_SHOT);
        }
        return broadcast;
    }

    public static void cancelNotification(Context context, int notificationId) {
        try {
            String pushNotificationCancel = context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_CANCEL_NOTIFICATION,
                    String.valueOf(notificationId)
            );

            // The explicit class sends the cancel request only to ZalvitraFirebaseReceiver, with
            // the id under nid. Any exception while sending is logged and swallowed.
            Intent intent = new Intent("io.zalvitra.action.CANCEL_NOTIFICATION").setClass
                    (context, ZalvitraFirebaseReceiver.class);
            intent.putExtra("nid", notificationId);
            BroadcastUtils.send(context, intent);
        } catch (Exception e) {
            String pushNotificationCancelFailed = context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_CANCEL_NOTIFICATION_EXCEPTION);
            Log.e(TAG, pushNotificationCancelFailed, e);
        }
    }

    public static void handleNotificationOpened(Context context, Intent pushNotificationIntent) {
        try {
            SdkService session = SdkRuntime.sdk;
            // The task runs on the shared executor, so this method returns before the task
            // finishes. If SdkRuntime.sdk is not set, the NullPointerException is caught below and
            // nothing after this line runs.
            session.executor.execute(new PushCampaignTask(session, pushNotificationIntent, 1));

            context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_SEND_NOTIFICATION_OPENED_BROADCAST);
            // The action becomes the package name plus .intent.PUSH_NOTIFICATION_OPENED, and the
            // broadcast carries all of the push intent's extras.
            sendLocalBroadcast(context, ".intent.PUSH_NOTIFICATION_OPENED", pushNotificationIntent.getExtras());

            AppSettings gbOptions = new AppSettings(context);
            // Either the deep-link setting or a configured move activity sends the intent on. The
            // move-activity flag also picks DeepLinkAction over the plain launch intent when no
            // link is present.
            if (gbOptions.getBoolean(gbOptions.context.getString(R.string.KEY_VARIABLE_HANDLE_PUSH_DEEP_LINKS)) || gbOptions.usesPushMoveActivity()) {
                openDeepLink(context, pushNotificationIntent, gbOptions.usesPushMoveActivity());
            }
        } catch (Exception e) {
            String pushNotificationCancelFailed = context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_HANDLE_NOTIFICATION_OPENED_EXCEPTION);
            Log.e(TAG, pushNotificationCancelFailed, e);
        }
    }

    /**
     * Picks one target: a non-empty deep_link wins, then a non-empty url_link. With neither,
     * useIntentHandler decides between a DeepLinkAction over the whole intent and a plain app
     * launch.
     */
    public static void openDeepLink(Context context, Intent pushNotificationIntent, boolean useIntentHandler) {
        Intent openTask = null;
        Intent openLinkTask = null;

        //start activity
        Bundle gbExtra = pushNotificationIntent.getBundleExtra("extra");
        // A missing extra bundle is replaced so that cid and deep_link can still be stored and
        // forwarded.
        if (gbExtra == null) {
            gbExtra = new Bundle();
        }

        //get campaign infos
        String cid = pushNotificationIntent.getStringExtra("cid");
        // cid is stored even when absent, as a null value.
        gbExtra.putString("cid", cid);

        String deepLink = pushNotificationIntent.getStringExtra("deep_link");
        String webLink = pushNotificationIntent.getStringExtra("url_link");
        if (!android.text.TextUtils.isEmpty(deepLink)) {
            String pushNotificationOpenedIntentDeep = context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_NOTIFICATION_OPENED_INTENT_FOUND_DEEP_LINK, deepLink);
            gbExtra.putString("deep_link", deepLink);
            Uri uri = null;
            if (!android.text.TextUtils.isEmpty(deepLink)) {
                uri = Uri.parse(deepLink);
            }
            DeepLinkAction deepLinkOpener = null;
            if (uri != null) {
                // DeepLinkAction receives gbExtra, which now also holds cid and deep_link.
                deepLinkOpener = new DeepLinkAction(uri, gbExtra);
            }
            deepLinkOpener.open(context);
        } else if (android.text.TextUtils.isEmpty(deepLink) && !android.text.TextUtils.isEmpty(webLink)) {
            // custom tabs view intent for the web link
            Intent linkIntent = new Intent("android.intent.action.VIEW");
            // These are Custom Tabs extras: title shown, a SESSION entry holding a null binder,
            // instant apps on, and the default share state. The SESSION key marks a VIEW intent as
            // a Custom Tabs launch, which is why it is always added.
            linkIntent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            if (!linkIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle sessionBundle = new Bundle();
                BundleUtils.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION", null);
                linkIntent.putExtras(sessionBundle);
            }
            linkIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            linkIntent.putExtras(new Bundle());
            linkIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            // ValueHolder wraps the intent. The flags NEW_TASK, MULTIPLE_TASK and CLEAR_TASK then
            // open the link in a task of its own, with url_link as the data.
            ValueHolder linkBuilder = new ValueHolder(linkIntent, 3, null);
            ((Intent) linkBuilder.value).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ((Intent) linkBuilder.value).setData(Uri.parse(webLink));
            openLinkTask = (Intent) linkBuilder.value;

            Intent[] gbIntents;
            // When the app is not in the foreground, the launch intent is placed beneath the link, so
            // backing out of the browser returns to the app.
            if (!app.messaging.SdkHelpers.isAppInForeground(context)) {
                gbIntents = new Intent[]{IntentUtils.getLaunchIntent(context, gbExtra), openLinkTask};
            } else {
                gbIntents = new Intent[]{openLinkTask};
            }
            // Up to API 25 with two intents, each is started on its own, app first and then link.
            // gbExtra is passed as the options argument of startActivity and startActivities, not
            // as extras.
            if (Build.VERSION.SDK_INT <= 25 && gbIntents.length > 1) {
                context.startActivity(gbIntents[0], gbExtra);
                context.startActivity(gbIntents[1], gbExtra);
            } else {
                context.startActivities(gbIntents, gbExtra);
            }
        } else {
            // Neither link is present in this branch.
            if (useIntentHandler) {
                DeepLinkAction deepLinkOpener = new DeepLinkAction(pushNotificationIntent);
                deepLinkOpener.open(context);
            } else {
                String pushNotificationOpenedIntent = context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_NOTIFICATION_OPENED_INTENT);
                // The launch intent carries gbExtra, so the opened activity sees cid.
                openTask = IntentUtils.getLaunchIntent(context, gbExtra);
                context.startActivity(openTask);
            }
        }
    }

    /**
     * For example, suffix .intent.PUSH_NOTIFICATION_OPENED under package a.b gives action
     * a.b.intent.PUSH_NOTIFICATION_OPENED. A null extra sends the broadcast without extras.
     */
    public static void sendLocalBroadcast(Context context, String actionSuffix, Bundle extra) {
        String action = context.getPackageName() + actionSuffix;
        Intent intent = new Intent(action);
        if (extra != null) {
            intent.putExtras(extra);
        }
        BroadcastUtils.send(context, intent);
    }

    public static void logPushDelivery(Context context, Bundle gbMsgInfos) {
        String notificationLogPushDeliveryNull = "";
        if (gbMsgInfos != null) {
            String gbCid = gbMsgInfos.getString("cid");
            String gbType = gbMsgInfos.getString("type");
            String gbPushMsgCnt = gbMsgInfos.getString("push_msg_cnt");
            String gbSendDtm = gbMsgInfos.getString("sendDtm");
            // Only a non-empty cid queues PushDeliveryLogger with cid, type, push_msg_cnt and
            // sendDtm. A null bundle or an empty cid queues nothing.
            if (!android.text.TextUtils.isEmpty(gbCid)) {
                SdkService session = SdkRuntime.sdk;
                session.executor.execute(new PushDeliveryLogger(session, gbCid, gbType, gbPushMsgCnt, gbSendDtm));
            } else {
                notificationLogPushDeliveryNull = context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_LOG_PUSH_DELIVERY_EVENT_CAMPAIGN_ID_IS_NULL, gbCid);
            }
        } else {
            notificationLogPushDeliveryNull = context.getString(R.string.ZALVITRA_NOTIFICATION_UTILS_LOG_PUSH_DELIVERY_EVENT_EXTRA_IS_NULL);
        }
    }

    /**
     * Returns one or two intents for startActivities. Index 0 is either the deep-link VIEW intent
     * or the app's entry activity. Index 1, when present, is the url_link view intent, started on
     * top of index 0.
     */
    public static Intent[] buildOpenIntents(AppSettings gbOptions, Context context, Bundle gbExtra) {
        Intent[] gbIntents;

        //load vars
        String deepLink = gbExtra.getString("deep_link");
        String urlLink = gbExtra.getString("url_link");

        ValueHolder deepLinkBuilder = null;
        ValueHolder linkBuilder;
        boolean hasDeepLink = !android.text.TextUtils.isEmpty(deepLink);
        Context optionsContext = gbOptions.context;
        // The link intent is built only when url_link is non-empty and the deep link will not be
        // used, so it always targets url_link.
        if ((!hasDeepLink || !gbOptions.getBoolean(optionsContext.getString(R.string.KEY_VARIABLE_HANDLE_PUSH_DEEP_LINKS)))
                && !android.text.TextUtils.isEmpty(urlLink)) {
            String gbRedirectLink;
            if (!android.text.TextUtils.isEmpty(deepLink) && gbOptions.getBoolean(optionsContext.getString(R.string.KEY_VARIABLE_HANDLE_PUSH_DEEP_LINKS))) {
                gbRedirectLink = deepLink;
            } else {
                gbRedirectLink = urlLink;
            }
            // custom tabs view intent for the redirect link
            Intent linkIntent = new Intent("android.intent.action.VIEW");
            linkIntent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            if (!linkIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle sessionBundle = new Bundle();
                BundleUtils.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION", null);
                linkIntent.putExtras(sessionBundle);
            }
            linkIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            linkIntent.putExtras(new Bundle());
            linkIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            linkBuilder = new ValueHolder(linkIntent, 3, null);
            ((Intent) linkBuilder.value).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ((Intent) linkBuilder.value).setData(Uri.parse(gbRedirectLink));
        } else {
            linkBuilder = null;
        }

        // Worked cases: deep_link set with handling on gives one deep-link intent. deep_link set
        // with handling off and url_link set gives the app, then the link. With no links the
        // result is just the app entry.
        if (!android.text.TextUtils.isEmpty(deepLink) && gbOptions.getBoolean(optionsContext.getString(R.string.KEY_VARIABLE_HANDLE_PUSH_DEEP_LINKS))) {
            gbIntents = new Intent[1];
            Intent deepLinkIntent = new Intent("android.intent.action.VIEW");
            deepLinkIntent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            if (!deepLinkIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle sessionBundle = new Bundle();
                BundleUtils.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION", null);
                deepLinkIntent.putExtras(sessionBundle);
            }
            deepLinkIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            deepLinkIntent.putExtras(new Bundle());
            deepLinkIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            deepLinkBuilder = new ValueHolder(deepLinkIntent, 3, null);
            ((Intent) deepLinkBuilder.value).setData(Uri.parse(deepLink));
            gbIntents[0] = (Intent) deepLinkBuilder.value;
        } else {
            // linkBuilder is non-null exactly when url_link is non-empty here, because the
            // deep-link branch was skipped.
            if (!android.text.TextUtils.isEmpty(urlLink) && linkBuilder != null) {
                gbIntents = new Intent[2];
                gbIntents[1] = (Intent) linkBuilder.value;
            } else {
                gbIntents = new Intent[1];
            }
            if (gbOptions.usesPushMoveActivity()) {
                // An empty class name falls back to the launch intent. Otherwise the intent
                // targets the named activity in this package by class name.
                String gbMoveActivityClassName = gbOptions.getString(optionsContext.getString(R.string.KEY_VARIABLE_PUSH_MOVE_ACTIVITY_CLASS_NAME), "");
                if (android.text.TextUtils.isEmpty(gbMoveActivityClassName)) {
                    String gbStartMainActivity = context.getString(R.string.URI_ACTION_START_MAIN_ACTIVITY);
                    Log.i(TAG, gbStartMainActivity);
                    gbIntents[0] = IntentUtils.getLaunchIntent(context, null);
                } else {
                    gbIntents[0] = new Intent().setClassName(context, gbMoveActivityClassName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } else {
                gbIntents[0] = IntentUtils.getLaunchIntent(context, null);
            }
        }
        // setFlags replaces every flag on index 0 with SINGLE_TOP alone, which drops the NEW_TASK
        // and CLEAR_TOP flags set earlier.
        gbIntents[0].setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return gbIntents;
    }
}
