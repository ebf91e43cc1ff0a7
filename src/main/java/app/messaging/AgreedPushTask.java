/*
 * Reports the user's push-consent choice to the server. The two branches differ only in the code
 * passed to the payload builder ("AP" for a nonzero taskType, "AA" for zero) and in their log
 * text. Both read the stored push token and member id from service.prefsStore and use the device
 * UUID when no token is stored. They send the resulting JSON through service.errorHandler under
 * the agreed event name, and nothing is sent while SdkService.initialized is false.
 */
package app.messaging;

import android.util.Log;

import android.text.TextUtils;
import com.google.gson.Gson;

import common.EventNames;

import org.json.JSONObject;

import prefs.PrefsStore;

public final class AgreedPushTask implements Runnable {
    public final int taskType;
    public final SdkService service;
    public final boolean agreed;

    public AgreedPushTask(SdkService service, boolean agreed, int taskType) {
        this.taskType = taskType;
        this.service = service;
        this.agreed = agreed;
    }

    @Override
    public final void run() {
        // Any nonzero taskType takes this branch, with no range check, so 1 and -5 behave the
        // same.
        if (this.taskType != 0) {
            SdkService service = this.service;
            boolean agreed = this.agreed;
            String TAG = SdkService.TAG;
            try {
                if (!SdkService.initialized) {
                    Log.w(TAG, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                    return;
                }
                PrefsStore prefsStore = service.prefsStore;
                String storedToken = prefsStore.getString(PrefsStore.KEY_PUSH_TOKEN, null);
                // The raw stored member-id string goes through saveMemberId, and its return value
                // is what lands in the payload.
                String memberId = service.saveMemberId(prefsStore.getString(PrefsStore.KEY_MEMBER_ID, null));
                // TextUtils.isEmpty treats null and "" alike, so a missing token and an empty
                // stored one both fall back to the UUID. In that case the payload carries the UUID
                // in both the device and token slots.
                if (TextUtils.isEmpty(storedToken)) {
                    storedToken = service.getOrCreateUuid();
                }
                String token = storedToken;
                // Gson serialises the helper's object to a string, which is reparsed into an
                // org.json JSONObject because ErrorHandler.send takes that type.
                JSONObject payload = new JSONObject(new Gson().toJson(SdkHelpers.agreedPayload(service.appSettings.getServiceKey(), service.getOrCreateUuid(), token, memberId, "AP", agreed)));
                ErrorHandler errorHandler = service.errorHandler;
                errorHandler.send(payload, SdkService.PREFIX_SERVICE + EventNames.EVENT_AGREED);
            } catch (Exception e) {
                Log.w(TAG, "Error method setAgreedPush() logging", e);
            }
            return;
        }
        SdkService service = this.service;
        boolean agreed = this.agreed;
        String TAG = SdkService.TAG;
        try {
            if (!SdkService.initialized) {
                Log.w(TAG, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                return;
            }
            PrefsStore prefsStore = service.prefsStore;
            String storedToken = prefsStore.getString(PrefsStore.KEY_PUSH_TOKEN, null);
            String memberId = service.saveMemberId(prefsStore.getString(PrefsStore.KEY_MEMBER_ID, null));
            if (TextUtils.isEmpty(storedToken)) {
                storedToken = service.getOrCreateUuid();
            }
            String token = storedToken;
            // Identical to the branch above apart from the code "AA" and the log message.
            JSONObject payload = new JSONObject(new Gson().toJson(SdkHelpers.agreedPayload(service.appSettings.getServiceKey(), service.getOrCreateUuid(), token, memberId, "AA", agreed)));
            ErrorHandler errorHandler = service.errorHandler;
            errorHandler.send(payload, SdkService.PREFIX_SERVICE + EventNames.EVENT_AGREED);
        } catch (Exception e2) {
            Log.w(TAG, "Error method setAgreedPushAdvertising() logging", e2);
        }
    }
}
