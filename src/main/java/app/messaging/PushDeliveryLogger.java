/*
 * Records delivery of a push campaign. When service.hasCampaign reports the id as unknown, a
 * CampaignKeyData entry is appended to the JSON array stored under KEY_CAMPAIGN_LIST, and one
 * event with code "PR" is sent for it. Whenever the app is in the foreground, the current array is
 * then handed to an SdkTask of kind KIND_CAMPAIGN_LIST on service.executor. PushCampaignTask
 * removes entries from this same stored list.
 */
package app.messaging;

import android.content.SharedPreferences;
import android.util.Log;

import app.data.model.CampaignKeyData;
import app.data.model.CampaignKeys;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonParser;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.internal.bind.JsonTreeWriter;

import common.EventNames;

import java.util.ArrayList;

import org.json.JSONObject;

import prefs.PrefsStore;

import jobs.SdkTask;

public final class PushDeliveryLogger implements Runnable {
    public final SdkService service;
    public final String campaignId;
    public final String campaignType;
    public final String messageCount;
    public final String campaignExtra;

    public PushDeliveryLogger(SdkService service, String campaignId, String campaignType, String messageCount, String campaignExtra) {
        this.service = service;
        this.campaignId = campaignId;
        this.campaignType = campaignType;
        this.messageCount = messageCount;
        this.campaignExtra = campaignExtra;
    }

    @Override
    public final void run() {
        String campaignId = this.campaignId;
        String campaignType = this.campaignType;
        String messageCount = this.messageCount;
        String campaignExtra = this.campaignExtra;
        SdkService service = this.service;
        String TAG = SdkService.TAG;
        try {
            if (!SdkService.initialized) {
                Log.w(TAG, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                return;
            }
            String storedToken = service.prefsStore.getString(PrefsStore.KEY_PUSH_TOKEN, null);
            String memberId = service.saveMemberId(service.prefsStore.getString(PrefsStore.KEY_MEMBER_ID, null));
            // A missing campaign-keys entry parses to null, so checkNotNull throws and the catch
            // logs it; neither the list nor the server is updated in that case.
            Intrinsics.checkNotNull(new Gson().fromJson(service.prefsStore.getString(PrefsStore.KEY_CAMPAIGN_KEYS, null), CampaignKeys.class));
            String token = TextUtils.isEmpty(storedToken) ? service.getOrCreateUuid() : storedToken;
            PrefsStore prefsStore = service.prefsStore;
            // The "" default means an absent or cleared list starts as a fresh empty JsonArray.
            String campaignListJson = prefsStore.getString(PrefsStore.KEY_CAMPAIGN_LIST, "");
            JsonArray jsonArray = new JsonArray();
            if (!campaignListJson.isEmpty()) {
                // The cast requires the stored text to be a JSON array. Any other JSON value
                // throws ClassCastException, which is logged below.
                jsonArray = (JsonArray) JsonParser.parseString(campaignListJson);
            }
            // When hasCampaign reports the id as known, the list is left as stored and no event is
            // sent.
            if (!service.hasCampaign(campaignId)) {
                CampaignKeyData campaignKeyData = new CampaignKeyData(campaignId, campaignType, messageCount, campaignExtra);
                Gson gson = new Gson();
                Class<CampaignKeyData> type = CampaignKeyData.class;
                // JsonTreeWriter builds the entry as a JsonElement tree directly, so it can be
                // added to the array without a string round trip.
                JsonTreeWriter writer = new JsonTreeWriter();
                gson.toJson(campaignKeyData, type, writer);
                JsonElement jsonTree = writer.get();
                // A null tree is stored as JsonNull so the array never holds a Java null.
                JsonElement entry = jsonTree == null ? JsonNull.INSTANCE : jsonTree;
                jsonArray.add(entry);
                SharedPreferences.Editor edit = service.prefs.edit();
                PrefsStore.putString(edit, PrefsStore.KEY_CAMPAIGN_LIST, jsonArray.toString());
                edit.apply();
                ArrayList campaigns = new ArrayList();
                campaigns.add(campaignKeyData);
                // Only the new campaign goes into this event, not the whole stored list.
                JSONObject payload = new JSONObject(new Gson().toJson(SdkHelpers.pushEventPayload(service.appSettings.getServiceKey(), service.getOrCreateUuid(), token, "PR", memberId, false, campaigns)));
                ErrorHandler errorHandler = service.errorHandler;
                errorHandler.send(payload, SdkService.PREFIX_EVENT + EventNames.EVENT_PUSH);
            }
            // This check runs whether or not the campaign was new, so the current array (with any
            // new entry) is passed on each time.
            if (SdkHelpers.isAppInForeground(SdkService.appContext)) {
                SdkTask task = new SdkTask(service, SdkTask.KIND_CAMPAIGN_LIST, jsonArray);
                service.executor.execute(task);
            }
        } catch (Exception e) {
            Log.w(TAG, "Error method logPushDeliveryEvent() logging", e);
        }
    }
}
