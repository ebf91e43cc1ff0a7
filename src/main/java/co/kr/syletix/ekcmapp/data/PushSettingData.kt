/*
 * Carries a single nullable agreeAdYn string; nothing here checks its value.
 */
package co.kr.syletix.ekcmapp.data

data class PushSettingData(
  val agreeAdYn: String?,
)
