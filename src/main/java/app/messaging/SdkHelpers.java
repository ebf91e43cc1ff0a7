package app.messaging;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Base64;

import app.data.model.AppData;
import app.data.model.CampaignKeyData;
import app.data.model.EventPayload;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Small helpers of the SDK tasks: the agreed-push and push-event payloads, the cookie-name key and
 * the foreground test.
 */
public final class SdkHelpers {

	private SdkHelpers() {
	}

	/** Payload of the agreed-push call: type "AP" sets agreedAP, "AA" sets agreedAA. */
	public static EventPayload agreedPayload(String serviceKey, String uuid, String token, String memberId, String agreedType, boolean agreed) {
		AppData appData = new AppData(null, agreedType, null, null, null, null, null, null, null, null, null,
				"AP".equals(agreedType) ? Boolean.valueOf(agreed) : null,
				"AA".equals(agreedType) ? Boolean.valueOf(agreed) : null,
				null, null, null, null, null);
		return new EventPayload(serviceKey, "MA", null, uuid, token, null, null, null, emptyToNull(memberId), appData);
	}

	/** Payload of a push event ("PR" delivered, "PO" opened, "PD" deleted) for the given campaigns. */
	public static EventPayload pushEventPayload(String serviceKey, String uuid, String token, String eventType, String memberId, boolean pushOpened, List<CampaignKeyData> campaigns) {
		AppData appData = new AppData(null, null, null, null, null, null, null, null, null, null, null,
				null, null, null, Boolean.valueOf(pushOpened), null, null, campaigns);
		return new EventPayload(serviceKey, null, "MA", uuid, token, null, null, eventType, emptyToNull(memberId), appData);
	}

	/**
	 * The service key as it appears in the SDK's cookie names: URL-safe Base64 of its UTF-8 bytes,
	 * without padding or line breaks.
	 */
	public static String encodeKey(String serviceKey) {
		if (serviceKey == null) {
			return "";
		}
		return Base64.encodeToString(serviceKey.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}

	/** True when this app's process is in the foreground. */
	public static boolean isAppInForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& packageName.equals(process.processName)) {
				return true;
			}
		}
		return false;
	}

	private static String emptyToNull(String value) {
		return value == null || value.isEmpty() ? null : value;
	}
}
