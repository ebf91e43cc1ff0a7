/*
 * Models a response whose optional payload maps the JSON field agrYn onto the nullable
 * pushAgreeYn.
 */
package co.kr.syletix.ekcmapp.data.response

import com.google.gson.annotations.SerializedName

data class AgreeInfoResponse(val payload: Payload?): BaseResponse()  {

    data class Payload(
        @field:SerializedName("agrYn")
        val pushAgreeYn: String?
    )
}
