/*
 * Reports a push notification event for the campaign carried in an Intent. Campaign id, type and
 * message count come from extras whose names are read from string resources. All three extras must
 * be present and the id non-empty, otherwise nothing is sent. A nonzero taskType also removes the
 * campaign from the stored campaign list and sends code "PO"; taskType 0 sends code "PD" and
 * leaves the list untouched. Both paths require SdkService.initialized and stored campaign keys,
 * use the UUID when no push token is stored, and log exceptions instead of throwing.
 */
package app.messaging;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.data.model.CampaignKeyData;
import app.data.model.CampaignKeys;

import kotlin.jvm.internal.Intrinsics;

import co.kr.syletix.ekcmapp.R;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import common.EventNames;

import java.util.ArrayList;

import org.json.JSONObject;

import prefs.PrefsStore;

public final class PushCampaignTask implements Runnable {
    public final int taskType;
    public final SdkService service;
    public final Intent intent;

    public PushCampaignTask(SdkService service, Intent intent, int taskType) {
        this.taskType = taskType;
        this.service = service;
        this.intent = intent;
    }

    @Override
    public final void run() {
        if (this.taskType != 0) {
            SdkService service = this.service;
            Intent intent = this.intent;
            String TAG = SdkService.TAG;
            try {
                if (!SdkService.initialized) {
                    Log.w(TAG, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                    return;
                }
                // The extra names are looked up at run time from string resources rather than
                // being fixed in this class.
                String idKey = SdkService.appContext.getString(R.string.KEY_VARIABLE_CAMPAIGN_ID);
                String typeKey = SdkService.appContext.getString(R.string.KEY_VARIABLE_CAMPAIGN_TYPE);
                String countKey = SdkService.appContext.getString(R.string.KEY_VARIABLE_CAMPAIGN_PUSH_MESSAGE_COUNT);
                PrefsStore prefsStore = service.prefsStore;
                String storedToken = prefsStore.getString(PrefsStore.KEY_PUSH_TOKEN, null);
                String memberId = service.saveMemberId(prefsStore.getString(PrefsStore.KEY_MEMBER_ID, null));
                // A missing campaign-keys entry parses to null, so checkNotNull throws and the
                // catch below logs it; nothing is sent in that case.
                Intrinsics.checkNotNull(new Gson().fromJson(prefsStore.getString(PrefsStore.KEY_CAMPAIGN_KEYS, null), CampaignKeys.class));
                String token = TextUtils.isEmpty(storedToken) ? service.getOrCreateUuid() : storedToken;
                // If any of the three extras is absent, the task ends silently with no log line.
                if (intent.hasExtra(idKey) && intent.hasExtra(typeKey) && intent.hasExtra(countKey)) {
                    String campaignId = intent.getStringExtra(idKey);
                    String campaignType = intent.getStringExtra(typeKey);
                    String messageCount = intent.getStringExtra(countKey);
                    // Only the id is checked for emptiness. Type and count may be null and are
                    // passed on unchanged.
                    if (TextUtils.isEmpty(campaignId)) {
                        Log.i(TAG, "Not Found campaign Id with this notification");
                        return;
                    }
                    // removeCampaign returns the campaigns left after dropping this id, and that
                    // result replaces the stored list.
                    JsonArray remaining = service.removeCampaign(campaignId);
                    SharedPreferences.Editor edit = service.prefs.edit();
                    // An empty result is stored as "" rather than "[]". PushDeliveryLogger reads
                    // "" as an empty list, so both forms mean the same there.
                    if (remaining.size() > 0) {
                        PrefsStore.putString(edit, PrefsStore.KEY_CAMPAIGN_LIST, remaining.toString());
                    } else {
                        PrefsStore.putString(edit, PrefsStore.KEY_CAMPAIGN_LIST, "");
                    }
                    // apply() queues the preference write asynchronously and returns before the
                    // event is built and sent.
                    edit.apply();
                    // The last slot, which PushDeliveryLogger fills with campaignExtra, is null
                    // here, so the event carries only id, type and count.
                    CampaignKeyData campaignKeyData = new CampaignKeyData(campaignId, campaignType, messageCount, null);
                    ArrayList campaigns = new ArrayList();
                    campaigns.add(campaignKeyData);
                    // This call passes true for the boolean flag, while PushDeliveryLogger passes
                    // false.
                    JSONObject payload = new JSONObject(new Gson().toJson(SdkHelpers.pushEventPayload(service.appSettings.getServiceKey(), service.getOrCreateUuid(), token, "PO", memberId, true, campaigns)));
                    ErrorHandler errorHandler = service.errorHandler;
                    errorHandler.send(payload, SdkService.PREFIX_EVENT + EventNames.EVENT_PUSH);
                }
            } catch (Exception e) {
                Log.w(TAG, "Error logging push notification", e);
            }
        } else {
            SdkService service = this.service;
            Intent intent = this.intent;
            String TAG = SdkService.TAG;
            try {
                if (!SdkService.initialized) {
                    Log.w(TAG, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                    return;
                }
                String idKey = SdkService.appContext.getString(R.string.KEY_VARIABLE_CAMPAIGN_ID);
                String typeKey = SdkService.appContext.getString(R.string.KEY_VARIABLE_CAMPAIGN_TYPE);
                String countKey = SdkService.appContext.getString(R.string.KEY_VARIABLE_CAMPAIGN_PUSH_MESSAGE_COUNT);
                PrefsStore prefsStore = service.prefsStore;
                String storedToken = prefsStore.getString(PrefsStore.KEY_PUSH_TOKEN, null);
                String memberId = service.saveMemberId(prefsStore.getString(PrefsStore.KEY_MEMBER_ID, null));
                Intrinsics.checkNotNull(new Gson().fromJson(prefsStore.getString(PrefsStore.KEY_CAMPAIGN_KEYS, null), CampaignKeys.class));
                if (TextUtils.isEmpty(storedToken)) {
                    storedToken = service.getOrCreateUuid();
                }
                // Same extras rule as the other branch, but the stored campaign list is not
                // modified.
                if (intent.hasExtra(idKey) && intent.hasExtra(typeKey) && intent.hasExtra(countKey)) {
                    String campaignId = intent.getStringExtra(idKey);
                    String campaignType = intent.getStringExtra(typeKey);
                    String messageCount = intent.getStringExtra(countKey);
                    if (TextUtils.isEmpty(campaignId)) {
                        Log.i(TAG, "Not Found campaign Id with this notification");
                        return;
                    }
                    // Only id, type and count are sent, and the extra slot stays null as in the
                    // other branch.
                    CampaignKeyData campaignKeyData = new CampaignKeyData(campaignId, campaignType, messageCount, null);
                    ArrayList campaigns = new ArrayList();
                    campaigns.add(campaignKeyData);
                    JSONObject payload = new JSONObject(new Gson().toJson(SdkHelpers.pushEventPayload(service.appSettings.getServiceKey(), service.getOrCreateUuid(), storedToken, "PD", memberId, true, campaigns)));
                    ErrorHandler errorHandler = service.errorHandler;
                    errorHandler.send(payload, SdkService.PREFIX_EVENT + EventNames.EVENT_PUSH);
                }
            } catch (Exception e2) {
                Log.w(TAG, "Error logging push notification", e2);
            }
        }
    }
}
