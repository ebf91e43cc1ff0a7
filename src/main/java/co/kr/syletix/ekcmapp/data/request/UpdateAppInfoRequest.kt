/*
 * Only moblMsgTknKey is required; the other fields default to Build's OS release and model, two
 * fixed codes, and a null mbrNo.
 */
package co.kr.syletix.ekcmapp.data.request

import android.os.Build

data class UpdateAppInfoRequest(
  val moblMsgTknKey: String,
  val moblOsVerNo: String = Build.VERSION.RELEASE,
  val moblOsTypCd: String = "20",
  val moblMachTypCd: String = "10",
  val moblMachModlNm: String = Build.MODEL,
  val mbrNo: String? = null,
)
