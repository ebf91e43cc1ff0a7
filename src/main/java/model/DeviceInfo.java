package model;

import app.data.model.AppData;
import app.data.model.CampaignKeyData;

import java.util.List;

/**
 * App's name for the appData of the SDK init call: the same 18 values as app.data.model.AppData,
 * which holds them (the first one is the package name the server checks).
 */
public final class DeviceInfo {

	public final AppData appData;

	public DeviceInfo(String packageName, String agreedType, String token, String appName, String appVersion, String firmwareName, String deviceOS, String deviceModel, String deviceId, Integer deviceSDK, String sdkVersion, Boolean agreedAP, Boolean agreedAA, Boolean agreedAN, Boolean pushOpened, Double latitude, Double longitude, List<CampaignKeyData> campaignKeyList) {
		this.appData = new AppData(packageName, agreedType, token, appName, appVersion, firmwareName, deviceOS, deviceModel, deviceId, deviceSDK, sdkVersion, agreedAP, agreedAA, agreedAN, pushOpened, latitude, longitude, campaignKeyList);
	}
}
