/*
 * Runs one of three jobs chosen by taskType. Value 0 records a member login, 1 reads values from a
 * web page's cookie string, and any other value reports a new push token. Each job first checks
 * SdkService.initialized, then reads state from service.prefsStore and sends a JSON EventPayload
 * through service.errorHandler under its own event name. All exceptions are logged rather than
 * thrown. The login job also saves the member id, and the cookie job stores recently viewed goods.
 */
package app.messaging;

import android.content.SharedPreferences;
import android.util.Log;

import app.data.model.AppData;
import app.data.model.EventPayload;

import co.kr.syletix.ekcmapp.R;

import android.text.TextUtils;
import com.google.gson.Gson;

import common.EventNames;

import java.net.URLDecoder;
import java.util.UUID;

import org.json.JSONObject;

import prefs.PrefsStore;

public final class ServiceLoginTask implements Runnable {
    public final int taskType;
    public final SdkService service;
    public final String value;

    public ServiceLoginTask(SdkService service, String value, int taskType) {
        this.taskType = taskType;
        this.service = service;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                String memberIdArg = this.value;
                SdkService loginService = this.service;
                String loginTag = SdkService.TAG;
                try {
                    if (!SdkService.initialized) {
                        Log.w(loginTag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                        return;
                    } else if (!TextUtils.isEmpty(memberIdArg) && !memberIdArg.equals("")) {
                        PrefsStore prefsStore = loginService.prefsStore;
                        // The previously stored member id is read before the new one is saved, so
                        // the two can be compared.
                        String memberId = loginService.saveMemberId(prefsStore.getString(PrefsStore.KEY_MEMBER_ID, null));
                        String pushToken = loginService.prefsStore.getString(PrefsStore.KEY_PUSH_TOKEN, null);
                        if (TextUtils.isEmpty(memberIdArg.trim())) {
                            Log.w(loginTag, "The value of memberId is empty.");
                        } else {
                            // another member logged in: use a fresh id
                            if (memberId != null && !memberId.isEmpty() && !memberId.equals(memberIdArg)) {
                                // The random UUID replaces the token only in this payload and is
                                // not written to preferences.
                                pushToken = UUID.randomUUID().toString();
                            }
                            JSONObject memberJson = new JSONObject();
                            memberJson.put("memberId", memberIdArg);
                            SharedPreferences.Editor edit = loginService.prefs.edit();
                            // The member id is stored wrapped as {"memberId": value}. Other tasks
                            // read it back by passing the stored string through saveMemberId.
                            PrefsStore.putString(edit, PrefsStore.KEY_MEMBER_ID, memberJson.toString());
                            edit.apply();
                            String serviceKey = loginService.appSettings.getServiceKey();
                            String orCreateUuid = loginService.getOrCreateUuid();
                            // Unlike the other events, a missing token is sent as null, which Gson
                            // omits, rather than falling back to the UUID.
                            if (pushToken == null || pushToken.isEmpty()) {
                                pushToken = null;
                            }
                            JSONObject payload = new JSONObject(new Gson().toJson(new EventPayload(serviceKey, "MA", null, orCreateUuid, pushToken, null, null, null, memberIdArg, null)));
                            ErrorHandler errorHandler = loginService.errorHandler;
                            errorHandler.send(payload, SdkService.PREFIX_SERVICE + EventNames.EVENT_LOGIN);
                        }
                    } else {
                        Log.w(loginTag, "MemberId variable is empty. You need to check the value.");
                    }
                } catch (Exception e) {
                    Log.w(loginTag, "Error method setServiceLogin() logging", e);
                }
                return;
            case 1:
                String cookieValue = this.value;
                SdkService webService = this.service;
                String webTag = SdkService.TAG;
                try {
                    if (!SdkService.initialized) {
                        Log.w(webTag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                        return;
                    }
                    // encodedKey is passed as a format argument to getString, so each cookie name
                    // is its resource pattern with the encoded service key substituted.
                    String encodedKey = SdkHelpers.encodeKey(webService.appSettings.getServiceKey());
                    String ckValue = cookies.CookieUtils.findValue(cookies.CookieUtils.getCookie(cookieValue), SdkService.appContext.getString(R.string.KEY_VARIABLE_ZALVITRA_CK, encodedKey));
                    String uiValue = cookies.CookieUtils.findValue(cookies.CookieUtils.getCookie(cookieValue), SdkService.appContext.getString(R.string.KEY_VARIABLE_ZALVITRA_UI, encodedKey));
                    String recentGoods = cookies.CookieUtils.findValue(cookies.CookieUtils.getCookie(cookieValue), SdkService.appContext.getString(R.string.KEY_VARIABLE_ZALVITRA_RECENT_GOODS, encodedKey));
                    if (recentGoods != null && !recentGoods.isEmpty()) {
                        // The value is URL-decoded as UTF-8, split on commas and stored as a JSON
                        // string array; for example "a%2Cb" becomes "a,b" and is stored as
                        // ["a","b"].
                        String[] goods = URLDecoder.decode(recentGoods, "utf-8").split(",");
                        SharedPreferences.Editor goodsEdit = webService.prefs.edit();
                        PrefsStore.putString(goodsEdit, PrefsStore.KEY_RECENT_GOODS, new Gson().toJson(goods));
                        goodsEdit.apply();
                    }
                    // This runs on every call, before the already-sent check and whether or not
                    // any cookie values were found.
                    SdkService.resetAllowSyncWebCookies(SdkRuntime.sdk.prefsStore.getString(PrefsStore.KEY_WEB_COOKIE_SYNC, null));
                    // A true KEY_ALREADY_SENT flag suppresses the webview event entirely.
                    if (!webService.prefsStore.prefs.getBoolean(PrefsStore.KEY_ALREADY_SENT, false)) {
                        // Both the ck and ui values must be non-empty for the event to be sent.
                        if (!TextUtils.isEmpty(ckValue) && !TextUtils.isEmpty(uiValue)) {
                            PrefsStore webPrefsStore = webService.prefsStore;
                            String webToken = webPrefsStore.getString(PrefsStore.KEY_PUSH_TOKEN, null);
                            String webMemberId = webService.saveMemberId(webPrefsStore.getString(PrefsStore.KEY_MEMBER_ID, null));
                            if (TextUtils.isEmpty(webToken)) {
                                webToken = webService.getOrCreateUuid();
                            }
                            String webServiceKey = webService.appSettings.getServiceKey();
                            String webUuid = webService.getOrCreateUuid();
                            if (webMemberId == null || webMemberId.isEmpty()) {
                                webMemberId = null;
                            }
                            // ckValue and uiValue fill the sixth and seventh payload slots, which
                            // are null in every other event in this class.
                            JSONObject webPayload = new JSONObject(new Gson().toJson(new EventPayload(webServiceKey, "MA", null, webUuid, webToken, ckValue, uiValue, null, webMemberId, null)));
                            ErrorHandler webErrorHandler = webService.errorHandler;
                            webErrorHandler.send(webPayload, SdkService.PREFIX_SERVICE + EventNames.EVENT_WEBVIEW);
                        }
                    }
                } catch (Exception e2) {
                    Log.w(webTag, "Error method setWebViewLogger() logging", e2);
                }
                return;
            default:
                String newPushToken = this.value;
                SdkService tokenService = this.service;
                String tokenTag = SdkService.TAG;
                try {
                    if (!SdkService.initialized) {
                        Log.w(tokenTag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                        return;
                    }
                    try {
                        String storedToken = tokenService.prefsStore.getString(PrefsStore.KEY_PUSH_TOKEN, null);
                        if (TextUtils.isEmpty(storedToken)) {
                            storedToken = tokenService.getOrCreateUuid();
                        }
                        // The stored token (or UUID) goes in the token slot and the new token goes
                        // into AppData's third slot. The new token is not saved to preferences
                        // here.
                        if (!TextUtils.isEmpty(newPushToken)) {
                            JSONObject tokenPayload = new JSONObject(new Gson().toJson(new EventPayload(tokenService.appSettings.getServiceKey(), "MA", null, tokenService.getOrCreateUuid(), storedToken, null, null, null, null, new AppData(null, null, newPushToken, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null))));
                            ErrorHandler tokenErrorHandler = tokenService.errorHandler;
                            tokenErrorHandler.send(tokenPayload, SdkService.PREFIX_SERVICE + EventNames.EVENT_TOKEN);
                        } else {
                            Log.w(tokenTag, "The value of pushToken is empty.");
                        }
                    } catch (Exception e3) {
                        Log.w(tokenTag, "Error method setPushToken() logging", e3);
                    }
                } catch (Exception e4) {
                    Log.w(tokenTag, "Error method setPushToken() logging", e4);
                }
                return;
        }
    }
}
