/*
 * Holds one flat record of Strings, an Integer, Booleans, Doubles and two lists, and gives it
 * value semantics. The constructor fills eighteen fields from its arguments and sets the other six
 * to null. equals and hashCode walk all twenty-four fields in declaration order with the same null
 * rule, so two objects that compare equal always hash alike. toString prints every field by its
 * Java name. Lists are kept by reference, so later changes the caller makes to them show in all
 * three methods.
 */
package app.data.model;

import java.util.List;

/**
 * Payload whose keys come from @SerializedName names rather than field names, so renaming a field keeps its
 * key.
 */
@SuppressWarnings("unused")
public final class AppData {

    @com.google.gson.annotations.SerializedName("packageName")
    private String packageName;

    @com.google.gson.annotations.SerializedName("agreedType")
    private String agreedType;

    @com.google.gson.annotations.SerializedName("token")
    private String token;

    /**
     * No constructor parameter feeds adid, so it starts null, and nothing in this class assigns it
     * afterward.
     */
    @com.google.gson.annotations.SerializedName("adid")
    private String adid;

    @com.google.gson.annotations.SerializedName("appName")
    private String appName;

    @com.google.gson.annotations.SerializedName("appVersion")
    private String appVersion;

    @com.google.gson.annotations.SerializedName("firmwareName")
    private String firmwareName;

    @com.google.gson.annotations.SerializedName("deviceOS")
    private String deviceOS;

    @com.google.gson.annotations.SerializedName("deviceModel")
    private String deviceModel;

    @com.google.gson.annotations.SerializedName("deviceId")
    private String deviceId;

    /**
     * screenAct, screenData and screenName, like adid, start null in the constructor, and nothing
     * in this class sets them later.
     */
    @com.google.gson.annotations.SerializedName("screenAct")
    private String screenAct;

    @com.google.gson.annotations.SerializedName("screenData")
    private String screenData;

    @com.google.gson.annotations.SerializedName("screenName")
    private String screenName;

    /**
     * Boxed so it can be null; equals uses Integer.equals, so 0 and null are different values.
     */
    @com.google.gson.annotations.SerializedName("deviceSDK")
    private Integer deviceSDK;

    /**
     * Serialized under the key zalvitraSDK rather than sdkVersion, while toString labels it
     * sdkVersion; keep both names in mind when matching log lines to payloads.
     */
    @com.google.gson.annotations.SerializedName("zalvitraSDK")
    private String sdkVersion;

    /**
     * Boxed Boolean with three states; equals treats null, true and false as distinct, so a
     * missing flag never matches false. agreedAA, agreedAN and pushOpened follow the same rule.
     */
    @com.google.gson.annotations.SerializedName("agreedAP")
    private Boolean agreedAP;

    @com.google.gson.annotations.SerializedName("agreedAA")
    private Boolean agreedAA;

    @com.google.gson.annotations.SerializedName("agreedAN")
    private Boolean agreedAN;

    @com.google.gson.annotations.SerializedName("pushOpened")
    private Boolean pushOpened;

    /**
     * Always null after construction, because the constructor takes no argument for it.
     */
    @com.google.gson.annotations.SerializedName("terMinated")
    private Boolean terMinated;

    /**
     * Boxed Double; equals uses Double.equals, which compares bit patterns, so 0.0 and -0.0 differ
     * while two NaN values match. longitude behaves the same way.
     */
    @com.google.gson.annotations.SerializedName("latitude")
    private Double latitude;

    @com.google.gson.annotations.SerializedName("longitude")
    private Double longitude;

    /**
     * Holds the caller's list itself, not a copy; equality is element by element, in order,
     * through CampaignKeyData.equals.
     */
    @com.google.gson.annotations.SerializedName("campaignKeyList")
    private List<CampaignKeyData> campaignKeyList;

    /**
     * Starts null; once set, its equality rests on whatever equals its element objects define.
     */
    @com.google.gson.annotations.SerializedName("touchInfo")
    private List<Object> touchInfo;

    /**
     * Ten of the eighteen parameters are Strings in a fixed order, so swapping two of them
     * compiles without complaint and stores values in the wrong fields. adid has no parameter,
     * although it sits between token and appName in field order.
     */
    public AppData(String packageName, String agreedType, String token, String appName, String appVersion, String firmwareName, String deviceOS, String deviceModel, String deviceId, Integer deviceSDK, String sdkVersion, Boolean agreedAP, Boolean agreedAA, Boolean agreedAN, Boolean pushOpened, Double latitude, Double longitude, List<CampaignKeyData> campaignKeyList) {
        this.packageName = packageName;
        this.agreedType = agreedType;
        this.token = token;
        // These six explicit null assignments (adid, the three screen fields, terMinated and
        // touchInfo) match what Java would default them to anyway.
        this.adid = null;
        this.appName = appName;
        this.appVersion = appVersion;
        this.firmwareName = firmwareName;
        this.deviceOS = deviceOS;
        this.deviceModel = deviceModel;
        this.deviceId = deviceId;
        this.screenAct = null;
        this.screenData = null;
        this.screenName = null;
        this.deviceSDK = deviceSDK;
        this.sdkVersion = sdkVersion;
        this.agreedAP = agreedAP;
        this.agreedAA = agreedAA;
        this.agreedAN = agreedAN;
        this.pushOpened = pushOpened;
        this.terMinated = null;
        this.latitude = latitude;
        this.longitude = longitude;
        this.campaignKeyList = campaignKeyList;
        this.touchInfo = null;
    }

    /**
     * Returns true only when all 24 fields match. It checks for the same reference, then the type,
     * then each field in declaration order, and returns false at the first mismatch.
     */
    @SuppressWarnings({"EqualsWhichDoesntCheckParameterClass", "ObjectInstantiationInEqualsHashCode"})
    public boolean equals(final Object o) {
        // The same instance short-circuits without reading any field.
        if (o == this) {
            return true;
        } else if (!(o instanceof AppData)) {
            return false;
        } else {
            final AppData other = (AppData) o;
            other.getClass();
            final String this$packageName = this.packageName;
            final String other$packageName = other.packageName;
            // Every field check follows this pattern: two nulls match, a null against a value does
            // not, and otherwise the field's own equals decides. For example, packageName null
            // against "a" returns false, while null against null moves on to agreedType.
            if (this$packageName == null ? other$packageName != null : !this$packageName.equals(other$packageName))
                return false;
            final String this$agreedType = this.agreedType;
            final String other$agreedType = other.agreedType;
            if (this$agreedType == null ? other$agreedType != null : !this$agreedType.equals(other$agreedType))
                return false;
            final String this$token = this.token;
            final String other$token = other.token;
            if (this$token == null ? other$token != null : !this$token.equals(other$token))
                return false;
            final String this$adid = this.adid;
            final String other$adid = other.adid;
            if (this$adid == null ? other$adid != null : !this$adid.equals(other$adid))
                return false;
            final String this$appName = this.appName;
            final String other$appName = other.appName;
            if (this$appName == null ? other$appName != null : !this$appName.equals(other$appName))
                return false;
            final String this$appVersion = this.appVersion;
            final String other$appVersion = other.appVersion;
            if (this$appVersion == null ? other$appVersion != null : !this$appVersion.equals(other$appVersion))
                return false;
            final String this$firmwareName = this.firmwareName;
            final String other$firmwareName = other.firmwareName;
            if (this$firmwareName == null ? other$firmwareName != null : !this$firmwareName.equals(other$firmwareName))
                return false;
            final String this$deviceOS = this.deviceOS;
            final String other$deviceOS = other.deviceOS;
            if (this$deviceOS == null ? other$deviceOS != null : !this$deviceOS.equals(other$deviceOS))
                return false;
            final String this$deviceModel = this.deviceModel;
            final String other$deviceModel = other.deviceModel;
            if (this$deviceModel == null ? other$deviceModel != null : !this$deviceModel.equals(other$deviceModel))
                return false;
            final String this$deviceId = this.deviceId;
            final String other$deviceId = other.deviceId;
            if (this$deviceId == null ? other$deviceId != null : !this$deviceId.equals(other$deviceId))
                return false;
            final String this$screenAct = this.screenAct;
            final String other$screenAct = other.screenAct;
            if (this$screenAct == null ? other$screenAct != null : !this$screenAct.equals(other$screenAct))
                return false;
            final String this$screenData = this.screenData;
            final String other$screenData = other.screenData;
            if (this$screenData == null ? other$screenData != null : !this$screenData.equals(other$screenData))
                return false;
            final String this$screenName = this.screenName;
            final String other$screenName = other.screenName;
            if (this$screenName == null ? other$screenName != null : !this$screenName.equals(other$screenName))
                return false;
            final Integer this$deviceSDK = this.deviceSDK;
            final Integer other$deviceSDK = other.deviceSDK;
            // Integer.equals compares the values, so two separately boxed 5s still match.
            if (this$deviceSDK == null ? other$deviceSDK != null : !this$deviceSDK.equals(other$deviceSDK))
                return false;
            final String this$sdkVersion = this.sdkVersion;
            final String other$sdkVersion = other.sdkVersion;
            if (this$sdkVersion == null ? other$sdkVersion != null : !this$sdkVersion.equals(other$sdkVersion))
                return false;
            final Boolean this$agreedAP = this.agreedAP;
            final Boolean other$agreedAP = other.agreedAP;
            if (this$agreedAP == null ? other$agreedAP != null : !this$agreedAP.equals(other$agreedAP))
                return false;
            final Boolean this$agreedAA = this.agreedAA;
            final Boolean other$agreedAA = other.agreedAA;
            if (this$agreedAA == null ? other$agreedAA != null : !this$agreedAA.equals(other$agreedAA))
                return false;
            final Boolean this$agreedAN = this.agreedAN;
            final Boolean other$agreedAN = other.agreedAN;
            if (this$agreedAN == null ? other$agreedAN != null : !this$agreedAN.equals(other$agreedAN))
                return false;
            final Boolean this$pushOpened = this.pushOpened;
            final Boolean other$pushOpened = other.pushOpened;
            if (this$pushOpened == null ? other$pushOpened != null : !this$pushOpened.equals(other$pushOpened))
                return false;
            final Boolean this$terMinated = this.terMinated;
            final Boolean other$terMinated = other.terMinated;
            if (this$terMinated == null ? other$terMinated != null : !this$terMinated.equals(other$terMinated))
                return false;
            final Double this$latitude = this.latitude;
            final Double other$latitude = other.latitude;
            // Double.equals is not ==: NaN equals NaN here, and 0.0 does not equal -0.0.
            if (this$latitude == null ? other$latitude != null : !this$latitude.equals(other$latitude))
                return false;
            final Double this$longitude = this.longitude;
            final Double other$longitude = other.longitude;
            if (this$longitude == null ? other$longitude != null : !this$longitude.equals(other$longitude))
                return false;
            final List<CampaignKeyData> this$campaignKeyList = this.campaignKeyList;
            final List<CampaignKeyData> other$campaignKeyList = other.campaignKeyList;
            // List.equals is order and size sensitive, so [A, B] and [B, A] make two AppData
            // objects unequal.
            if (this$campaignKeyList == null ? other$campaignKeyList != null : !this$campaignKeyList.equals(other$campaignKeyList))
                return false;
            final List<Object> this$touchInfo = this.touchInfo;
            final List<Object> other$touchInfo = other.touchInfo;
            //noinspection RedundantIfStatement
            if (this$touchInfo == null ? other$touchInfo != null : !this$touchInfo.equals(other$touchInfo))
                return false;
            // Reached only when all 24 checks pass.
            return true;
        }
    }

    /**
     * Mixes all 24 fields with one rule per step, result = result * 59 + fieldHash, adding 43 for
     * a null field. With packageName and agreedType both null, 1 * 59 + 43 = 102, then 102 * 59 +
     * 43 = 6061.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final String $packageName = this.packageName;
        // A null field adds 43 instead of a hash, so it still shifts the running value. Equal
        // objects have nulls in the same places, so they get the same hash.
        result = result * PRIME + ($packageName == null ? 43 : $packageName.hashCode());
        final String $agreedType = this.agreedType;
        result = result * PRIME + ($agreedType == null ? 43 : $agreedType.hashCode());
        final String $token = this.token;
        result = result * PRIME + ($token == null ? 43 : $token.hashCode());
        final String $adid = this.adid;
        result = result * PRIME + ($adid == null ? 43 : $adid.hashCode());
        final String $appName = this.appName;
        result = result * PRIME + ($appName == null ? 43 : $appName.hashCode());
        final String $appVersion = this.appVersion;
        result = result * PRIME + ($appVersion == null ? 43 : $appVersion.hashCode());
        final String $firmwareName = this.firmwareName;
        result = result * PRIME + ($firmwareName == null ? 43 : $firmwareName.hashCode());
        final String $deviceOS = this.deviceOS;
        result = result * PRIME + ($deviceOS == null ? 43 : $deviceOS.hashCode());
        final String $deviceModel = this.deviceModel;
        result = result * PRIME + ($deviceModel == null ? 43 : $deviceModel.hashCode());
        final String $deviceId = this.deviceId;
        result = result * PRIME + ($deviceId == null ? 43 : $deviceId.hashCode());
        final String $screenAct = this.screenAct;
        result = result * PRIME + ($screenAct == null ? 43 : $screenAct.hashCode());
        final String $screenData = this.screenData;
        result = result * PRIME + ($screenData == null ? 43 : $screenData.hashCode());
        final String $screenName = this.screenName;
        result = result * PRIME + ($screenName == null ? 43 : $screenName.hashCode());
        final Integer $deviceSDK = this.deviceSDK;
        result = result * PRIME + ($deviceSDK == null ? 43 : $deviceSDK.hashCode());
        final String $sdkVersion = this.sdkVersion;
        result = result * PRIME + ($sdkVersion == null ? 43 : $sdkVersion.hashCode());
        final Boolean $agreedAP = this.agreedAP;
        // Boolean.hashCode gives 1231 for true and 1237 for false, and null adds 43, so the three
        // states feed three different values.
        result = result * PRIME + ($agreedAP == null ? 43 : $agreedAP.hashCode());
        final Boolean $agreedAA = this.agreedAA;
        result = result * PRIME + ($agreedAA == null ? 43 : $agreedAA.hashCode());
        final Boolean $agreedAN = this.agreedAN;
        result = result * PRIME + ($agreedAN == null ? 43 : $agreedAN.hashCode());
        final Boolean $pushOpened = this.pushOpened;
        result = result * PRIME + ($pushOpened == null ? 43 : $pushOpened.hashCode());
        final Boolean $terMinated = this.terMinated;
        result = result * PRIME + ($terMinated == null ? 43 : $terMinated.hashCode());
        final Double $latitude = this.latitude;
        // Double.hashCode folds the 64-bit pattern into an int, in line with Double.equals, so 0.0
        // hashes to 0 and -0.0 to a different value.
        result = result * PRIME + ($latitude == null ? 43 : $latitude.hashCode());
        final Double $longitude = this.longitude;
        result = result * PRIME + ($longitude == null ? 43 : $longitude.hashCode());
        final List<CampaignKeyData> $campaignKeyList = this.campaignKeyList;
        // List.hashCode combines element hashes in order, so it follows CampaignKeyData.hashCode
        // and changes if the caller edits the list.
        result = result * PRIME + ($campaignKeyList == null ? 43 : $campaignKeyList.hashCode());
        final List<Object> $touchInfo = this.touchInfo;
        result = result * PRIME + ($touchInfo == null ? 43 : $touchInfo.hashCode());
        // Across 24 steps the multiplications overflow int and wrap around. That is expected and
        // still gives the same result for the same field values.
        return result;
    }

    /**
     * Prints all 24 fields by Java name in declaration order, with null shown as "null" and lists
     * shown through their own toString. token and deviceId appear as plain text.
     */
    public String toString() {
        return "AppData(packageName=" + this.packageName + ", agreedType=" + this.agreedType + ", token=" + this.token + ", adid=" + this.adid + ", appName=" + this.appName + ", appVersion=" + this.appVersion + ", firmwareName=" + this.firmwareName + ", deviceOS=" + this.deviceOS + ", deviceModel=" + this.deviceModel + ", deviceId=" + this.deviceId + ", screenAct=" + this.screenAct + ", screenData=" + this.screenData + ", screenName=" + this.screenName + ", deviceSDK=" + this.deviceSDK + ", sdkVersion=" + this.sdkVersion + ", agreedAP=" + this.agreedAP + ", agreedAA=" + this.agreedAA + ", agreedAN=" + this.agreedAN + ", pushOpened=" + this.pushOpened + ", terMinated=" + this.terMinated + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", campaignKeyList=" + this.campaignKeyList + ", touchInfo=" + this.touchInfo + ")";
    }
}
