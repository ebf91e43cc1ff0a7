package model;

import app.data.model.EventPayload;

/**
 * App's name for the body of the SDK init call: an app.data.model.EventPayload whose appData is the
 * DeviceInfo's.
 */
public final class InitRequest extends EventPayload {

	public InitRequest(String serviceKey, String serviceType, String eventChannel, String uuid, String token, String ck, String ui, String eventType, String memberId, DeviceInfo deviceInfo) {
		super(serviceKey, serviceType, eventChannel, uuid, token, ck, ui, eventType, memberId, deviceInfo != null ? deviceInfo.appData : null);
	}
}
