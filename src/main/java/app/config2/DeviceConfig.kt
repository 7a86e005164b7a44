/*
 * Derives phone-only orientation flags: both are false on tablets, and isLandscape is called again
 * on every read.
 */
package app.config2

class DeviceConfig(
    val isTablet: Boolean,
    val isLandscape: () -> Boolean
) {

    val isPhoneLandscape get() = !isTablet && isLandscape()
    val isPhonePortrait get() = !isTablet && !isLandscape()

    companion object {
    }
}
