/*
 * Four required strings; @Keep stops code shrinkers from removing or renaming the class.
 */
package co.kr.syletix.ekcmapp.data.request

import androidx.annotation.Keep

@Keep
data class AppInfoRequest(
  val appVersion: String,
  val osType: String,
  val deviceName: String,
  val hashKey: String,
)
