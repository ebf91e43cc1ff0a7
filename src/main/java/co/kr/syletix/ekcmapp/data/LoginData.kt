package co.kr.syletix.ekcmapp.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only autoLogin is non-nullable; member number and user name may be null.
 */
data class LoginData(
  @b_2("mbrno")
  val mbrNo: String?,
  val autoLogin: Boolean,
  @b_2("username")
  val userName: String?,
)
