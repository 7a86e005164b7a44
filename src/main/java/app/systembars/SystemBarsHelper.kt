/*
 * Sets the status bar's colour and, separately, whether its icons are drawn for a light
 * background.
 */
package app.systembars

import android.app.Activity
import android.view.Window
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Colours the status bar and picks its icons' contrast. */
object SystemBarsHelper {

    fun setStatusBarColor(activity: Activity, @ColorRes colorRes: Int) {
        // ContextCompat.getColor resolves the resource against the activity's theme before the
        // colour is set.
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }

    /** A light status bar gets dark icons. */
    fun changeStatusBarColor(window: Window, isLightStatusBar: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLightStatusBar
    }

    /**
     * Only forwards to changeStatusBarColor, which changes the icon contrast and not the bar's
     * colour.
     */
    fun setLightStatusBars(window: Window, isLightStatusBar: Boolean) = changeStatusBarColor(window, isLightStatusBar)
}
