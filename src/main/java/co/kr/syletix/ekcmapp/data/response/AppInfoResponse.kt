/*
 * Models an app-info response whose optional payload holds version and splash info, with the
 * version part reading JSON "pass" into isCheckedHash.
 */
package co.kr.syletix.ekcmapp.data.response

import kr.ds.helper.hybrid_app_base.data.SplashInfo
import kr.ds.helper.hybrid_app_base.data.VersionInfo

import com.google.gson.annotations.SerializedName

data class AppInfoResponse(val payload: Payload?): BaseResponse() {

    data class Payload(
        val versionInfo: EkcmVersionInfo?,
        val splashInfo: SplashInfo?
    )

    data class EkcmVersionInfo(
        val version: String?,
        val updateType: String?,
        val storeUrl: String?,
        @field:SerializedName("pass")
        val isCheckedHash: Boolean
    ) {
        /**
         * Only version, updateType and storeUrl carry over; isCheckedHash is dropped.
         */
        fun toVersionInfo() = VersionInfo(version, updateType, storeUrl)
    }
}
