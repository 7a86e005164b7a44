/*
 * Declares a counter that can be incremented, read, or reset together with its period start.
 */
package app.storage

interface MeteredPaywallStore {
  fun incrementCount()
  val count: Long
  var periodStart: Long
  fun reset(unixTime: Long)
}
