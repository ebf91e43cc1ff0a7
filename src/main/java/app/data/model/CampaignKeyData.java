/*
 * Holds one campaign entry of four string values with value semantics: equals and hashCode cover
 * all four fields in the same order, and toString prints them. pushSendDtm is the only field with
 * a getter.
 */
package app.data.model;

/**
 * Campaign entry with keys from @SerializedName names; all four values are strings, the count and the send
 * time included.
 */
public final class CampaignKeyData {

    @com.google.gson.annotations.SerializedName("campaignKey")
    private String campaignKey;
    @com.google.gson.annotations.SerializedName("pushMsgType")
    private String pushMsgType;
    /**
     * Compared as text, so "03" and "3" are different counts to both equals and hashCode.
     */
    @com.google.gson.annotations.SerializedName("pushMsgCnt")
    private String pushMsgCnt;
    /**
     * Kept as the raw string given to the constructor; nothing here parses it or checks its
     * format.
     */
    @com.google.gson.annotations.SerializedName("pushSendDtm")
    private String pushSendDtm;

    /**
     * Takes the values in field order. All four are Strings, so an argument-order mistake compiles
     * without complaint.
     */
    public CampaignKeyData(final String campaignKey, final String pushMsgType, final String pushMsgCnt, final String pushSendDtm) {
        this.campaignKey = campaignKey;
        this.pushMsgType = pushMsgType;
        this.pushMsgCnt = pushMsgCnt;
        this.pushSendDtm = pushSendDtm;
    }

    /**
     * The only accessor in the class. The other three fields are read here only by equals,
     * hashCode and toString.
     */
    public String getPushSendDtm() {
        return this.pushSendDtm;
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CampaignKeyData)) return false;
        final CampaignKeyData other = (CampaignKeyData) o;
        other.getClass();
        final String this$campaignKey = this.campaignKey;
        final String other$campaignKey = other.campaignKey;
        if (this$campaignKey == null ? other$campaignKey != null : !this$campaignKey.equals(other$campaignKey)) return false;
        final String this$pushMsgType = this.pushMsgType;
        final String other$pushMsgType = other.pushMsgType;
        if (this$pushMsgType == null ? other$pushMsgType != null : !this$pushMsgType.equals(other$pushMsgType))
            return false;
        final String this$pushMsgCnt = this.pushMsgCnt;
        final String other$pushMsgCnt = other.pushMsgCnt;
        if (this$pushMsgCnt == null ? other$pushMsgCnt != null : !this$pushMsgCnt.equals(other$pushMsgCnt)) return false;
        final String this$pushSendDtm = this.pushSendDtm;
        final String other$pushSendDtm = other.pushSendDtm;
        //noinspection RedundantIfStatement
        if (this$pushSendDtm == null ? other$pushSendDtm != null : !this$pushSendDtm.equals(other$pushSendDtm))
            return false;
        return true;
    }

    /**
     * With all four fields null, each step is result * 59 + 43, so 1 becomes 102, then 6061,
     * 357642 and finally 21100921.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final String $campaignKey = this.campaignKey;
        result = result * PRIME + ($campaignKey == null ? 43 : $campaignKey.hashCode());
        final String $pushMsgType = this.pushMsgType;
        result = result * PRIME + ($pushMsgType == null ? 43 : $pushMsgType.hashCode());
        final String $pushMsgCnt = this.pushMsgCnt;
        result = result * PRIME + ($pushMsgCnt == null ? 43 : $pushMsgCnt.hashCode());
        final String $pushSendDtm = this.pushSendDtm;
        result = result * PRIME + ($pushSendDtm == null ? 43 : $pushSendDtm.hashCode());
        return result;
    }

    /**
     * Prints the four fields in declaration order, with null shown as "null". AppData.toString
     * embeds this text inside campaignKeyList.
     */
    public String toString() {
        return "CampaignKeyData(campaignKey=" + this.campaignKey + ", pushMsgType=" + this.pushMsgType + ", pushMsgCnt=" + this.pushMsgCnt + ", pushSendDtm=" + this.pushSendDtm + ")";
    }
}
