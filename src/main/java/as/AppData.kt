/*
 * Holds one snapshot of device, app and session details for reporting. The companion's create
 * reads each device and app value from a DataManager and merges them with the caller's session id,
 * process id, handler counter, sampling rate and start time. Only pid and status can change after
 * construction.
 */
package `as`

import tv.melsadex.sdk.utils.reporter.core.data.crash.ScreenSize

data class AppData(
        val instanceLoggerId: String,
        var pid: Int,
        val initTimeStamp: Long,
        val deviceName: String,
        val deviceBrand: String,
        val osVersion: String,
        val bundleId: String,
        val appName: String,
        val appVersion: String,
        val sdkVersion: String,
        val totalMemorySize: Long,
        val totalDiskSpace: Long,
        val screenSize: ScreenSize,
        val locale: String,
        val isRooted: Boolean,
        val availableBatteryLevel: Int,
        val sampling: Double,
        val handlerCounter: Int
) {
    /**
     * Declared in the body, so status is left out of the generated equals, hashCode, copy,
     * componentN and toString, and starts at zero on every instance, copies included.
     */
    var status = 0

    companion object {
        /**
         * sessionId becomes instanceLoggerId and initTime becomes initTimeStamp; every other
         * argument fills the field of the same name.
         */
        fun create(sessionId: String, dataManager: DataManager, pid: Int, handlerCounter: Int, sampling: Double, initTime: Long): AppData {
            // Each DataManager property is read once, in this order, before the constructor runs.
            val bundleId = dataManager.bundleId
            val deviceName = dataManager.deviceName
            val deviceBrand = dataManager.deviceBrand
            val osVersion = dataManager.osVersion
            val appName = dataManager.appName
            val appVersion = dataManager.appVersion
            val sdkVersion = dataManager.sdkVersion
            val totalMemorySize = dataManager.totalMemorySize
            val totalDiskSpace = dataManager.totalDiskSpace
            val locale = dataManager.locale
            val isRooted = dataManager.isRooted
            val availableBatteryLevel = dataManager.availableBatteryLevel
            val screenSize = dataManager.screenSize

            return AppData(
                    instanceLoggerId = sessionId,
                    pid = pid,
                    initTimeStamp = initTime,
                    deviceName = deviceName,
                    deviceBrand = deviceBrand,
                    osVersion = osVersion,
                    bundleId = bundleId,
                    appName = appName,
                    appVersion = appVersion,
                    sdkVersion = sdkVersion,
                    totalMemorySize = totalMemorySize,
                    totalDiskSpace = totalDiskSpace,
                    screenSize = screenSize,
                    locale = locale,
                    isRooted = isRooted,
                    availableBatteryLevel = availableBatteryLevel,
                    sampling = sampling,
                    handlerCounter = handlerCounter
            )
        }
    }
}
