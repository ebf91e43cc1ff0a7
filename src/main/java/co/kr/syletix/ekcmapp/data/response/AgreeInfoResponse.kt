package co.kr.syletix.ekcmapp.data.response

import com.google.gson.annotations.SerializedName as b_2

/**
 * payload is nullable, so readers must handle a response without one.
 */
data class AgreeInfoResponse(val payload: Payload?): BaseResponse()  {

    data class Payload(
        @field:b_2("agrYn")
        val pushAgreeYn: String?
    )
}
