/*
 * Gathers device, app and runtime facts from Android system services for a crash-report payload
 * and returns each one through a getter. The constructor obtains the services and the battery
 * snapshot once. Most fixed values are lazy: each is computed on first read and then cached.
 * Available storage, available memory, orientation and background state are queried again on every
 * call.
 */
package app.data

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.DisplayMetrics
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import java.io.File
import java.util.regex.Pattern
import tv.melsadex.sdk.utils.reporter.core.data.crash.ScreenSize

class DataManager(context: Context) {
    companion object {
        private val forwardSlashRegex = Pattern.quote("/").toRegex()
    }

    /**
     * Registering a null receiver only returns the current sticky battery broadcast. So this is a
     * snapshot taken at construction, and the reported battery level never changes for this
     * instance.
     */
    private val batteryIntent = context.registerReceiver(
        null,
        IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    )
    private val appInfo = PackageInfo2(context)
    private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    private val display: Display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        .defaultDisplay

    /**
     * Quoting makes the slash literal, so every "/" is removed; for example, "a/b" becomes "ab".
     */
    private val osVersion: String by lazy { Build.VERSION.RELEASE.replace(forwardSlashRegex, "") }
    private val model: String by lazy { Build.MODEL }
    private val manufacturer: String by lazy { Build.MANUFACTURER }
    private val libraryVersion: String by lazy { "5.0.22" }
    private val appId: String by lazy { appInfo.packageName }
    private val advertisingId: String by lazy { appInfo.appName }
    private val appName: String by lazy { appInfo.appName }
    private val screenSize: ScreenSize by lazy {
        val size = Point().also { display.getRealSize(it) }
        val dm = DisplayMetrics().also { display.getMetrics(it) }
        ScreenSize(size.y, size.x, dm.densityDpi)
    }
    /**
     * Unlike its lazy neighbours, this is read eagerly at construction, so a later locale change
     * is not reflected.
     */
    private val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        context.resources.configuration.locales.toString()
    else
        context.resources.configuration.locale.toString()
    private val totalMemory: Long by lazy {
        ActivityManager.MemoryInfo()
            .also { activityManager.getMemoryInfo(it) }
            .totalMem
    }
    /**
     * Total bytes on the data partition; for example, 4096-byte blocks × 1,000,000 blocks gives
     * 4,096,000,000.
     */
    private val totalStorage: Long by lazy {
        StatFs(Environment.getDataDirectory().path)
            .run { blockSizeLong * blockCountLong }
    }
    /**
     * True if either of the two paths exists. The filesystem is checked only on first access, and
     * the result is cached.
     */
    private val isRooted: Boolean by lazy {
        File("/system/app/Superuser.apk").exists() || File("/system/xbin/su").exists()
    }
    fun getAppId(): String = appId

    fun getAdvertisingId(): String = advertisingId

    fun getAvailableStorage(): Long = StatFs(Environment.getDataDirectory().path)
        .run { blockSizeLong * availableBlocksLong }

    fun getAvailableMemory(): Long = ActivityManager.MemoryInfo()
        .also { activityManager.getMemoryInfo(it) }
        .availMem

    /**
     * Multiplies the level by 100 before dividing by the scale; for example, level 45 with scale
     * 50 gives 4500 / 50 = 90. The !! throws if no sticky intent was returned.
     */
    fun getBatteryPercent(): Int = ((batteryIntent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100).toFloat() /
            batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)).toInt()

    fun getManufacturer(): String = manufacturer

    fun getLocale(): String = locale

    fun getModel(): String = model

    /**
     * Quarter-turn rotations map to 0, natural and upside-down rotations map to 1, and any other
     * value maps to -1.
     */
    fun getScreenOrientation(): Int = when (display.rotation) {
        Surface.ROTATION_90, Surface.ROTATION_270 -> 0
        Surface.ROTATION_0, Surface.ROTATION_180 -> 1
        else -> -1
    }

    fun getOsVersion(): String = osVersion

    fun getAppName(): String = appName

    fun getScreenSize(): ScreenSize = screenSize

    fun getLibraryVersion(): String = libraryVersion

    fun getTotalStorage(): Long = totalStorage

    fun getTotalMemory(): Long = totalMemory

    /**
     * getMyMemoryState fills the passed object for this process. Any importance other than
     * foreground counts as background, including visible.
     */
    fun isInBackground(): Boolean {
        val statePerVersion = with(ActivityManager.RunningAppProcessInfo()) {
            ActivityManager.getMyMemoryState(this)
            importance
        }
        return statePerVersion != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    fun isRootedDevice(): Boolean = isRooted
}
