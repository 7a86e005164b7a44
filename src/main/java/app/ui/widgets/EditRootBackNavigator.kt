package app.ui.widgets

import android.app.Activity
import android.content.Context
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.theme.res.AppColorRes
import app.util.isDarkTheme

object EditRootBackNavigator
{
    /**
     * Returns status bar height in pixels for the given context.
     */
    fun getStatusBarHeight(context: Context): Int {
        // The height is looked up by name from the platform's own "android" dimen resources.
        val resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Checks whether the on-primary-only color resolves to black.
     */
    fun isPrimaryBlack(context: Context): Boolean {
        val primaryOnly = ContextCompat.getColor(context, AppColorRes.colorOnPrimaryOnly)
        val primaryBlack = ContextCompat.getColor(context, android.R.color.black)
        // Compares the resolved ARGB values, so only an exact match with opaque black returns
        // true.
        return primaryOnly == primaryBlack
    }

    /**
     * Sets the light appearance of both status bar and navigation bar icons.
     */
    fun setLightSystemBars(window: Window, isLightAppearance: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // true selects dark icons for light bar backgrounds, for both the status and
            // navigation bars.
            isAppearanceLightStatusBars = isLightAppearance
            isAppearanceLightNavigationBars = isLightAppearance
        }
    }

    /**
     * Sets the status bar color and status bar icon appearance from a [SystemBarColor]
     */
    fun applySystemBarColor(activity: Activity, systemBarColor: SystemBarColor) {
        // Only the status bar is changed here; the navigation bar color and icons keep their
        // current state.
        activity.window.statusBarColor =
            ContextCompat.getColor(activity, systemBarColor.color)
        WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        .isAppearanceLightStatusBars = systemBarColor.isLightAppearance
    }

    /**
     * Sets both status bar and navigation bar colors from a color resource
     */
    fun setBarsColor(activity: Activity, colorResId: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorResId)
        // Both bars get the same color, while icon appearance is left unchanged.
        activity.window.navigationBarColor = ContextCompat.getColor(activity, colorResId)
    }


    /**
     * Defines a desired status bar appearance configuration
     */
    sealed class SystemBarColor(open val color: Int, open val isLightAppearance: Boolean) {


        /**
         * Dark icons are chosen only when the on-primary-only color is black.
         */
        data class PrimaryOnly(val context: Context) : SystemBarColor(
            color = AppColorRes.colorPrimaryOnly,
            isLightAppearance = isPrimaryBlack(context)
        )


        /**
         * Each case works out its icon appearance once, from the context given at construction; a
         * later theme switch needs a new instance.
         */
        data class Transparent(val context: Context) : SystemBarColor(
            color = android.R.color.transparent,
            isLightAppearance = !context.isDarkTheme()
        )


        data class Surface(val context: Context) : SystemBarColor(
            color = AppColorRes.colorSurface,
            isLightAppearance = !context.isDarkTheme()
        )


        data class PrimaryContainer(val context: Context) : SystemBarColor(
            color = AppColorRes.colorPrimaryContainer,
            isLightAppearance = !context.isDarkTheme()
        )


        /**
         * color must be a color resource ID, since applySystemBarColor resolves it through
         * ContextCompat.
         */
        data class Custom(
            override val color: Int,
            override val isLightAppearance: Boolean
        ) : SystemBarColor(color, isLightAppearance)
    }
}
