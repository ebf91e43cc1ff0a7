/*
 * Pairs an optional title with an optional URL; either may be null.
 */
package co.kr.syletix.ekcmapp.data

data class LinkData(
  val title: String?,
  val url: String?,
)
