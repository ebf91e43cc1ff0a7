/*
 * Gson maps the JSON keys mbrno and username onto these login fields.
 */
package co.kr.syletix.ekcmapp.data

import com.google.gson.annotations.SerializedName

data class LoginData(
  @SerializedName("mbrno")
  val mbrNo: String?,
  val autoLogin: Boolean,
  @SerializedName("username")
  val userName: String?,
)
