/*
 * Context helpers for screen size in pixels, night theme state and notification permission; two of
 * them branch on the SDK level.
 */
package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat

/**
 * Provides a [Rect] representation of screen bounds in pixels.
 */
fun Context.getScreenBounds(): Rect {
    val manager: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        manager.currentWindowMetrics.bounds
    } else {
        // Before API 30, the default display's metrics give the width and height, framed as a Rect
        // at the origin.
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        manager.defaultDisplay.getMetrics(displayMetrics)
        Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
    }
}

fun Context.isDarkTheme(): Boolean {
    // Masking keeps only the night bits of uiMode, so other flags are ignored.
    val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return currentNightMode == Configuration.UI_MODE_NIGHT_YES
}

/**
 * Below API 33 there is no notification runtime permission, so this returns true.
 */
fun Context.hasNotificationPermission(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
