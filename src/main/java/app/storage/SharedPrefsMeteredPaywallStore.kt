/*
 * Keeps the metered paywall count and period start as longs in the private
 * "metered_paywall_preferences" file, and both read 0 until written. incrementCount reads the
 * stored count and writes back that value plus one.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class SharedPrefsMeteredPaywallStore(private val context: Context): MeteredPaywallStore {
  /**
   * Looked up on every access rather than cached.
   */
  private val prefs: SharedPreferences
    get() = context.getSharedPreferences("metered_paywall_preferences", Context.MODE_PRIVATE)

  // MARK: Methods
  override fun incrementCount() { setCount(count + 1) }

  // MARK: Properties
  override val count: Long get() = prefs.getLong("metered_paywall_count", 0)
  override var periodStart: Long
    get() = prefs.getLong("metered_paywall_start_period", 0)
    set(newValue) { prefs.edit { putLong("metered_paywall_start_period", newValue) } }

  // MARK: Functions
  fun setCount(newCount: Long) { prefs.edit { putLong("metered_paywall_count", newCount) } }
  /**
   * Makes two separate edits: it zeroes the count first, then sets the period start. For example,
   * reset(500) leaves count at 0 and periodStart at 500.
   */
  override fun reset(unixTime: Long) {
    setCount(0)
    periodStart = unixTime
  }
}
