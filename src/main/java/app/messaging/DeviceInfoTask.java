/*
 * Sends one of two device reports. With taskType 0 it describes the app and device: app label,
 * version name, OS incremental and release strings, model, ANDROID_ID and SDK level, sent under
 * the device event. Any other taskType tries to obtain a Location and, only if one is present,
 * sends its latitude and longitude under the push event with code "LC". Both paths use the stored
 * push token with a UUID fallback and route the JSON through service.errorHandler, and exceptions
 * are logged rather than thrown.
 */
package app.messaging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import app.data.model.AppData;
import app.data.model.CampaignKeys;
import app.data.model.EventPayload;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import common.EventNames;
import common.LocationFetcher;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import prefs.PrefsStore;

public final class DeviceInfoTask implements Runnable {
    public final int taskType;
    public final SdkService service;

    public DeviceInfoTask(SdkService service, int taskType) {
        this.taskType = taskType;
        this.service = service;
    }

    @Override
    public final void run() {
        if (this.taskType != 0) {
            SdkService service = this.service;
            String TAG = SdkService.TAG;
            try {
                Context context = SdkService.appContext;
                // "location" is the value of Context.LOCATION_SERVICE.
                LocationManager locationManager = (LocationManager) context.getSystemService("location");
                // filled in by the fetcher thread
                Location[] locations = {null};
                // 0 is PackageManager.PERMISSION_GRANTED, and both fine and coarse location must
                // be granted. Otherwise no fetcher starts and slot 0 stays null, so nothing is
                // sent.
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    new LocationFetcher(locations, locationManager, 1).start();
                }
                // Slot 0 is read straight after start(), and only a non-null value at that moment
                // leads to a send.
                Location location = locations[0];
                if (location != null) {
                    // The initialization check comes after the permission checks and fetcher
                    // start, so those run even when the SDK is not initialized.
                    if (!SdkService.initialized) {
                        Log.w(TAG, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                        return;
                    }
                    PrefsStore prefsStore = service.prefsStore;
                    String storedToken = prefsStore.getString(PrefsStore.KEY_PUSH_TOKEN, null);
                    String memberId = service.saveMemberId(prefsStore.getString(PrefsStore.KEY_MEMBER_ID, null));
                    // Gson.fromJson returns null for a null string, so an absent campaign-keys
                    // entry makes checkNotNull throw. The catch below logs it, and no location is
                    // sent.
                    Intrinsics.checkNotNull(new Gson().fromJson(prefsStore.getString(PrefsStore.KEY_CAMPAIGN_KEYS, null), CampaignKeys.class));
                    if (TextUtils.isEmpty(storedToken)) {
                        storedToken = service.getOrCreateUuid();
                    }
                    String serviceKey = service.appSettings.getServiceKey();
                    String orCreateUuid = service.getOrCreateUuid();
                    // Only the latitude and longitude slots of AppData are filled, and every other
                    // field stays null.
                    AppData appData = new AppData(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()), null);
                    // Gson skips null fields by default, so an empty member id is left out of the
                    // JSON instead of being sent as "".
                    if (memberId == null || memberId.isEmpty()) {
                        memberId = null;
                    }
                    JSONObject payload = new JSONObject(new Gson().toJson(new EventPayload(serviceKey, null, "MA", orCreateUuid, storedToken, null, null, "LC", memberId, appData)));
                    ErrorHandler errorHandler = service.errorHandler;
                    errorHandler.send(payload, SdkService.PREFIX_EVENT + EventNames.EVENT_PUSH);
                }
            } catch (Exception e) {
                Log.w(TAG, "Error logging setCustomerLocation", e);
            }
        } else {
            SdkService service = this.service;
            String TAG = SdkService.TAG;
            try {
                if (!SdkService.initialized) {
                    Log.w(TAG, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                    return;
                }
                PrefsStore prefsStore = service.prefsStore;
                String storedToken = prefsStore.getString(PrefsStore.KEY_PUSH_TOKEN, null);
                if (TextUtils.isEmpty(storedToken)) {
                    storedToken = service.getOrCreateUuid();
                }
                String serviceKey = service.appSettings.getServiceKey();
                String orCreateUuid = service.getOrCreateUuid();
                Context context = SdkService.appContext;
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                // A positive labelRes means the label is a string resource. Otherwise the
                // non-localized label is used, or "" when that is empty too.
                int labelRes = applicationInfo.labelRes;
                String versionName = "";
                String nonLocalizedLabel = TextUtils.isEmpty(applicationInfo.nonLocalizedLabel) ? "" : applicationInfo.nonLocalizedLabel.toString();
                String appName = labelRes > 0 ? context.getString(labelRes) : nonLocalizedLabel;
                Context packageContext = SdkService.appContext;
                try {
                    // A NameNotFoundException leaves versionName as "", and the report is still
                    // sent.
                    versionName = packageContext.getPackageManager().getPackageInfo(packageContext.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException ignored) {
                    // version name stays empty
                }
                // "android_id" is Settings.Secure.ANDROID_ID. Unlike the location branch, no
                // member id is passed to this payload.
                JSONObject payload = new JSONObject(new Gson().toJson(new EventPayload(serviceKey, "MA", null, orCreateUuid, storedToken, null, null, null, null, new AppData(null, null, null, appName, versionName, Build.VERSION.INCREMENTAL, Build.VERSION.RELEASE, Build.MODEL, Settings.Secure.getString(SdkService.appContext.getContentResolver(), "android_id"), Integer.valueOf(Build.VERSION.SDK_INT), "1.0.48", null, null, null, null, null, null, null))));
                ErrorHandler errorHandler = service.errorHandler;
                errorHandler.send(payload, SdkService.PREFIX_SERVICE + EventNames.EVENT_DEVICE);
            } catch (Exception e2) {
                Log.w(TAG, "Error method setETC() logging", e2);
            }
        }
    }
}
