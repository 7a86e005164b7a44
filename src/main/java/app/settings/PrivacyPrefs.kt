/*
 * Declares a single on/off flag with a setter and a getter.
 */
package app.settings

@Suppress("TooManyFunctions")
interface PrivacyPrefs {
    fun setOn(isOn: Boolean)
    fun isOn(): Boolean
}
