package jobs;

import android.content.SharedPreferences;
import android.util.Log;

import app.data.model.CampaignKeyData;
import app.messaging.EventListTypeToken;
import app.messaging.SdkRuntime;
import app.messaging.SdkService;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import common.EventNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import prefs.PrefsStore;

/**
 * SDK jobs run on the SDK executor. Kind 16: init, i.e. authenticate the service key and package
 * with the SDK server (arg is the init payload). Kind 4: drop the delivered campaigns older than
 * 30 minutes from the stored list (arg is the list as a JsonArray).
 */
public final class SdkTask implements Runnable {

	public static final int KIND_CAMPAIGN_LIST = 4;
	public static final int KIND_INIT = 16;

	public final SdkService service;
	public final int kind;
	public final Object arg;

	public SdkTask(int kind, Object arg) {
		this(SdkRuntime.sdk, kind, arg);
	}

	public SdkTask(SdkService service, int kind, Object arg) {
		this.service = service;
		this.kind = kind;
		this.arg = arg;
	}

	@Override
	public void run() {
		String tag = SdkService.TAG;
		try {
			if (kind == KIND_INIT) {
				init();
			} else if (kind == KIND_CAMPAIGN_LIST) {
				cleanCampaignList();
			} else {
				Log.w(tag, "Unknown SDK task kind " + kind);
			}
		} catch (Exception e) {
			Log.w(tag, "Error in SDK task " + kind, e);
		}
	}

	private void init() throws Exception {
		JSONObject payload = new JSONObject(new Gson().toJson(arg));
		String answer = service.errorHandler.send(payload, SdkService.PREFIX_SERVICE + EventNames.EVENT_INIT);
		if (answer == null) {
			Log.w(SdkService.TAG, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
			return;
		}
		String campaignKeys = "{}";
		try {
			JsonElement element = JsonParser.parseString(answer);
			if (element.isJsonObject()) {
				campaignKeys = element.toString();
			}
		} catch (RuntimeException e) {
			Log.w(SdkService.TAG, "SDK init answer is not JSON: " + answer);
		}
		SharedPreferences.Editor editor = service.prefs.edit();
		PrefsStore.putString(editor, PrefsStore.KEY_CAMPAIGN_KEYS, campaignKeys);
		editor.apply();
		SdkService.initialized = true;
	}

	private void cleanCampaignList() {
		Gson gson = new Gson();
		List<CampaignKeyData> list = arg instanceof JsonArray
				? gson.<List<CampaignKeyData>>fromJson((JsonArray) arg, new EventListTypeToken().getType())
				: null;
		List<CampaignKeyData> campaigns = new ArrayList<>();
		List<CampaignKeyData> undated = new ArrayList<>();
		if (list != null) {
			for (CampaignKeyData campaign : list) {
				// entries without a send time can't expire (and the date check can't read them)
				(campaign != null && campaign.getPushSendDtm() != null ? campaigns : undated).add(campaign);
			}
		}
		SdkService.removeExpiredItems(campaigns);
		campaigns.addAll(undated);
		SharedPreferences.Editor editor = service.prefs.edit();
		PrefsStore.putString(editor, PrefsStore.KEY_CAMPAIGN_LIST, campaigns.isEmpty() ? "" : gson.toJson(campaigns));
		editor.apply();
	}
}
