/*
 * Wraps one nullable type string, so callers must handle null.
 */
package co.kr.syletix.ekcmapp.data

data class NativeData(
  val type: String?,
)
