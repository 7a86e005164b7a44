/*
 * Style subclasses resolve their colour when constructed. applyStyle pushes a style's colour and
 * icon brightness to the activity window, and statusBarHeight reads the platform dimension.
 */
package helpers

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import app.theme.res.AppColorRes

object StatusBarUtils {

    /**
     * How a screen colours the status bar.
     */
    sealed class Style(val color: Int, val lightIcons: Boolean) {
        /**
         * The home feed shows its header colour behind white status bar icons.
         */
        class HomeFeed(activity: Activity) :
            Style(ContextCompat.getColor(activity, AppColorRes.colorPrimaryOnly), lightIcons = true)
    }

    fun applyStyle(activity: Activity, style: Style) {
        // An activity with no window is left unchanged.
        val window = activity.window ?: return
        window.statusBarColor = style.color
        // Light status bar means dark icons, so white icons need it off.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !style.lightIcons
    }

    /**
     * Height of the system status bar in pixels, 0 when the system does not report one.
     */
    fun statusBarHeight(context: Context): Int {
        // The dimension is looked up by name at run time because it is not in the public
        // android.R, and getIdentifier returns 0 when the name is not found.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
