/*
 * Holds one request body for the SDK server, whose ten fields are all set once by the constructor.
 * Gson writes each field under the name its SerializedName gives, so a Java field can be renamed
 * without changing the JSON. Only serviceKey, eventType and appData have getters.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of every SDK server call. Service calls set serviceType "MA", event calls eventChannel "MA";
 * Gson leaves out the null fields.
 */
public class EventPayload {

	@SerializedName("serviceKey")
	private final String serviceKey;

	@SerializedName("serviceType")
	private final String serviceType;

	@SerializedName("eventChannel")
	private final String eventChannel;

	@SerializedName("uuid")
	private final String uuid;

	@SerializedName("token")
	private final String token;

	@SerializedName("ck")
	private final String ck;

	@SerializedName("ui")
	private final String ui;

	@SerializedName("eventType")
	private final String eventType;

	/**
	 * SdkHelpers turns an empty member id into null before it gets here.
	 */
	@SerializedName("memberId")
	private final String memberId;

	@SerializedName("appData")
	private final AppData appData;

	/**
	 * Arguments follow the field order. SdkHelpers passes null for what a call does not use, such
	 * as eventChannel in agreed-push calls.
	 */
	public EventPayload(String serviceKey, String serviceType, String eventChannel, String uuid, String token, String ck, String ui, String eventType, String memberId, AppData appData) {
		this.serviceKey = serviceKey;
		this.serviceType = serviceType;
		this.eventChannel = eventChannel;
		this.uuid = uuid;
		this.token = token;
		this.ck = ck;
		this.ui = ui;
		this.eventType = eventType;
		this.memberId = memberId;
		this.appData = appData;
	}

	public String getServiceKey() {
		return serviceKey;
	}

	public String getEventType() {
		return eventType;
	}

	public AppData getAppData() {
		return appData;
	}

	@Override
	public String toString() {
		// Token and memberId are printed in full, so a logged payload carries them.
		return "EventPayload(serviceKey=" + serviceKey + ", serviceType=" + serviceType + ", eventChannel=" + eventChannel + ", uuid=" + uuid + ", token=" + token + ", ck=" + ck + ", ui=" + ui + ", eventType=" + eventType + ", memberId=" + memberId + ", appData=" + appData + ")";
	}
}
