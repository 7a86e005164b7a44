/*
 * Gives the window's size in pixels as a Rect. On API 30 and later it uses the current window
 * metrics; older versions use the default display's metrics.
 */
package display

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

@Suppress("DEPRECATION")
fun Context.getScreenBounds(): Rect =
    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).let { wm ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            wm.currentWindowMetrics.bounds
        } else {
            // On older versions a fresh DisplayMetrics is filled, and only its width and height
            // are kept, so this Rect starts at 0,0.
            DisplayMetrics().also { realSize ->
                wm.defaultDisplay.getMetrics(realSize)
            }.let { displayMetrics ->
                Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
            }
        }
    }
