/*
 * Holds push-SDK state and helpers: a device UUID in shared preferences, a JSON campaign list
 * stored as a string under CAMPAIGN_LIST_KEY, member-id normalisation and storage, and time-window
 * checks on UTC send times. Instance methods read through prefsStore and write through the prefs
 * editor. The static methods act on SdkRuntime.sdk's prefs or on a list passed in. Incoming
 * intents go to the executor rather than being handled inline.
 */
package app.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.model.CampaignKeyData;
import core.AppMonitor;
import core.LocalStore;
import logging.LogTag;
import settings.AppSettings;
import prefs.PrefsStore;
import executor.TaskExecutor;

public final class SdkService {

    public SharedPreferences prefs;

    public static String cachedCampaign;
    public static String cachedMember;
    public static Context appContext;
    public PrefsStore prefsStore;
    public LocalStore dataStore;
    public TaskExecutor executor;
    public AppSettings appSettings;
    public ErrorHandler errorHandler;
    public AppMonitor monitor;

    public static String PREFIX_SERVICE;
    public static String PREFIX_EVENT;

    public static final String TAG = LogTag.of(SdkService.class);

    public static boolean initialized = false;

    public final void handleIntent(Intent intent) {
        // Processing is handed to the executor as a PushCampaignTask; this method does not process
        // the intent itself.
        executor.execute(new PushCampaignTask(this, intent, 0));
    }

    public final String getOrCreateUuid() {
        // A missing or empty stored id is replaced by a new random UUID, which is saved with apply
        // and returned. Later calls then read back the same id.
        String synchronizedDeviceKey = prefsStore.getString(PrefsStore.UUID_KEY, null);
        if (synchronizedDeviceKey == null || synchronizedDeviceKey.isEmpty()) {
            synchronizedDeviceKey = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.edit();
            PrefsStore.putString(editor, PrefsStore.UUID_KEY, synchronizedDeviceKey);
            editor.apply();
        }
        return synchronizedDeviceKey;
    }

    /**
     * Creates the LocalStore on first call and returns that same instance afterwards.
     */
    public final LocalStore getImageLoader() {
        if (this.dataStore == null) {
            this.dataStore = new LocalStore();
        }
        return this.dataStore;
    }

    /**
     * Parses the stored campaign list, drops every entry whose campaignKey equals the given key,
     * and returns what remains. Nothing is written back to prefs here.
     */
    public final JsonArray removeCampaign(String campaignKey) {
        String jsonData = prefsStore.getString(PrefsStore.CAMPAIGN_LIST_KEY, "");
        JsonArray bodyArray = new JsonArray();
        if (!jsonData.isEmpty()) {
            bodyArray = (JsonArray) com.google.gson.JsonParser.parseString(jsonData);
        }
        for (int i = 0; i < bodyArray.size(); ++i) {
            if (!((JsonObject) bodyArray.get(i)).get("campaignKey").getAsString().equals(campaignKey)) continue;
            // Removal shifts later entries down. Setting i to -1 makes the loop's ++i start again
            // at 0. Example: removing a from [a, a, b] removes index 0, restarts, removes index 0
            // again, and leaves [b].
            bodyArray.remove(i);
            // restart the scan from the first element
            i = -1;
        }
        return bodyArray;
    }

    /**
     * Parses the list the same way as removeCampaign and returns true at the first matching
     * campaignKey. An empty stored string means an empty list, so the result is false.
     */
    public final boolean hasCampaign(String campaignKey) {
        String jsonData = prefsStore.getString(PrefsStore.CAMPAIGN_LIST_KEY, "");
        JsonArray bodyArray = new JsonArray();
        if (!jsonData.isEmpty()) {
            bodyArray = (JsonArray) com.google.gson.JsonParser.parseString(jsonData);
        }
        for (int i = 0; i < bodyArray.size(); ++i) {
            if (!((JsonObject) bodyArray.get(i)).get("campaignKey").getAsString().equals(campaignKey)) continue;
            return true;
        }
        return false;
    }

    /**
     * Sets ALLOW_SYNC_WEB_COOKIES_KEY to false in SdkRuntime.sdk.prefs when no send time is given,
     * or when the send time is at least an hour from now in either direction. Otherwise the flag
     * is left as it is. Parse failures are logged and also leave the flag unchanged.
     */
    public static void resetAllowSyncWebCookies(String pushSendDtm) {
        if (pushSendDtm == null || pushSendDtm.isEmpty()) {
            SharedPreferences.Editor editor;
            SharedPreferences.Editor editor2 = editor = SdkRuntime.sdk.prefs.edit();
            String key2 = PrefsStore.ALLOW_SYNC_WEB_COOKIES_KEY;
            Object value2 = Boolean.FALSE;
            // The instanceof check always holds here, because the value is Boolean.FALSE.
            if (value2 instanceof Boolean) {
                editor2.putBoolean(key2, ((Boolean) value2).booleanValue());
            }
            editor2.apply();
            return;
        }
        try {
            Date now = new Date();
            // Now and pushSendDtm are both read in UTC, as its 'Z' marks. Formatting and
            // re-parsing now keeps both values to the same precision.
            String formattedDate = utcFormat().format(now);
            Object sdf = utcFormat();
            Date date1 = ((DateFormat) sdf).parse(formattedDate);
            // The difference is taken as an absolute value, so a send time in the future counts
            // the same as one in the past.
            long difference = Math.abs(date1.getTime() - ((DateFormat) (sdf = utcFormat())).parse(pushSendDtm).getTime());
            // Hours are truncated: a 59-minute gap gives 0 and keeps the flag, while a 60-minute
            // gap gives 1 and clears it.
            long differenceByHours = Math.abs((int) TimeUnit.HOURS.convert(difference, TimeUnit.MILLISECONDS));
            SharedPreferences.Editor editor;
            if (differenceByHours >= 1L) {
                Object value3;
                SharedPreferences.Editor editor3 = editor = SdkRuntime.sdk.prefs.edit();
                String key3 = PrefsStore.ALLOW_SYNC_WEB_COOKIES_KEY;
                Object value4 = value3 = Boolean.FALSE;
                if (value4 instanceof Boolean) {
                    editor3.putBoolean(key3, ((Boolean) value3).booleanValue());
                }
                editor3.apply();
            }
        }
        catch (Exception exception) {
            Log.w(TAG, "Error logging allowSyncWebCookies", exception);
        }
    }

    /** The send times' format: UTC, as the literal 'Z' marks. */
    private static SimpleDateFormat utcFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Removes, in place, each CampaignKeyData whose send time is more than 30 minutes from now in
     * either direction. Entries whose send time fails to parse are kept.
     */
    public static void removeExpiredItems(List list) {
        Date date = new Date();
        SimpleDateFormat sdf = utcFormat();
        String today = sdf.format(date);
        int i = 0;
        while (i < list.size()) {
            String pushSendDtm = ((CampaignKeyData) list.get(i)).getPushSendDtm();
            try {
                Date formattedToday = utcFormat().parse(today);
                Date formattedPushSendDtm = utcFormat().parse(pushSendDtm);
                long difference = Math.abs(formattedToday.getTime() - formattedPushSendDtm.getTime());
                // Minutes are truncated: 30 minutes 59 seconds gives 30, so the entry is kept,
                // while 31 minutes removes it.
                long differenceByMinutes = (int) TimeUnit.MINUTES.convert(difference, TimeUnit.MILLISECONDS);
                if (differenceByMinutes > 30L) {
                    list.remove(i);
                    // Stepping back cancels the ++i below, so the element that moved into index i
                    // is checked next.
                    --i;
                }
            }
            catch (ParseException parseException) {}
            ++i;
        }
    }

    /**
     * Null or empty input returns null. When JsonParser reads a JsonObject from it, its memberId member is
     * returned and nothing is stored. Any other input that is not an e-mail id gives way to the
     * stored id; the id is stored as {"memberId": ...} under MEMBER_ID_KEY and returned. A
     * JSONException returns "".
     */
    public final String saveMemberId(String memberId) {
        if (memberId == null || memberId.isEmpty()) {
            return null;
        }
        String email = "^[a-zA-Z0-9+-\\_.]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+$";
        Pattern patternEmail = Pattern.compile(email);
        // Needs at least one letter and at least one digit anywhere in the value.
        Pattern pattern = Pattern.compile("(?=.*[a-zA-Z])(?=.*[0-9]).*");
        try {
            if (!(com.google.gson.JsonParser.parseString(memberId) instanceof JsonObject)) {
                // fall back to the stored id unless the value mixes letters and digits and has the e-mail form
                if (!pattern.matcher(memberId).matches() || !patternEmail.matcher(memberId).matches()) {
                    memberId = prefsStore.prefs.getString(PrefsStore.MEMBER_ID_KEY, null);
                    // the stored value is {"memberId": ...}: its id, not the JSON text, is stored again
                    if (memberId != null && memberId.startsWith("{")) {
                        memberId = new JSONObject(memberId).optString("memberId", null);
                    }
                }
                // The chosen id is wrapped as a one-member JSON object before saving, which is the
                // form the fallback read above unwraps.
                JSONObject member = new JSONObject();
                member.put("memberId", memberId);
                SharedPreferences.Editor edit = prefs.edit();
                PrefsStore.putString(edit, PrefsStore.MEMBER_ID_KEY, member.toString());
                edit.apply();
            } else {
                JsonObject obj = com.google.gson.JsonParser.parseString(memberId).getAsJsonObject();
                memberId = obj.get("memberId").getAsString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            memberId = "";
        }

        return memberId;
    }
}
