package app.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.theme.res.AppColorRes
import app.theme.res.AppDrawableRes
import app.theme.res.AppStringRes
import app.theme.res.CoreStyleRes
import com.google.android.material.R
import ui.ext.ThemeColors
import ui.ext.ThemeDrawables

object ToolbarStyler
{
    /**
     * Clears the toolbar title and applies the themed back navigation icon.
     */
     @SuppressLint("CheckResult")
     fun resetToolbar(toolbar: Toolbar)
     {
        // The title is cleared before the icon is applied, so no stale title stays next to the new
        // back arrow.
        toolbar.let {
            // Reset state
            it.title = ""

            // Use theme-aware utility
            applyNavigationIcon(it)
        }
    }

    /**
     * Applies theme-aware navigation icon to toolbar
     * @param toolbar The toolbar to apply the icon to
     */
    private fun applyNavigationIcon(toolbar: View?) {
        // This is an unchecked cast: a null or non-Toolbar view throws, and resetToolbar always
        // passes a Toolbar.
        val navigationToolbar = toolbar as Toolbar
        val context = navigationToolbar.context
        // The drawable is resolved against AppTheme, not the activity's current theme.
        val themeDrawable = ThemeDrawables.getThemeDrawable(
            context,
            AppDrawableRes.ic_arrow_back_article,
            CoreStyleRes.AppTheme
        )
        navigationToolbar.setNavigationIcon(themeDrawable)
    }

    /**
     * Sets up the back button for toolbars that otherwise don't have buttons.
     */
    fun setupBackButton(toolbar: Toolbar,onBackPressed: () -> Unit) {
        toolbar.title = ""

        // Apply the theme-aware drawable
        val context = toolbar.context
        // This uses the podcast back arrow, which differs from the article arrow used by
        // resetToolbar.
        val themeDrawable = ThemeDrawables.getThemeDrawable(
            context,
            AppDrawableRes.ic_arrow_back_podcast, // Resource ID (not Drawable object)
            CoreStyleRes.AppTheme
        )
        toolbar.setNavigationIcon(themeDrawable)

        // This replaces any navigation click listener set before, so only onBackPressed runs.
        toolbar.setNavigationOnClickListener {
            onBackPressed.invoke()
        }
    }

    /**
     * Sets up a toolbar with a title and common styling for detail screens.
     */
    fun setupTitleToolbar(
        toolbar: Toolbar,
        context: Context,
        title: String
    ) {
        // Delegate to a single unified styling function
        styleToolbar(
            context = context,
            toolbar = toolbar,
            title = title,
            navigationIconDrawable = ContextCompat.getDrawable(context, AppDrawableRes.ic_arrow_back_primary),
            overflowIconColorRes = AppColorRes.colorPrimary,
            toolbarNavigationContentDescription = AppStringRes.toolbar_navigation_content_desc
        )
    }

    /**
     * Applies title, colors, icons and navigation content description to a toolbar.
     */
    private fun styleToolbar(
        context: Context,
        toolbar: Toolbar,
        title: String,
        navigationIconDrawable: Drawable?,
        @ColorRes overflowIconColorRes: Int,
        @StringRes toolbarNavigationContentDescription: Int
    ) {
        // Set title
        toolbar.title = title

        // Set title color and appearance
        toolbar.setTitleTextColor(ThemeColors.getThemeColor(context, R.attr.colorOnBackground))
        toolbar.setTitleTextAppearance(context, CoreStyleRes.TextAppearance_Toolbar_Title)

        // Set navigation icon
        if (navigationIconDrawable != null) {
            // A null drawable keeps whatever navigation icon the toolbar already has.
            toolbar.navigationIcon = navigationIconDrawable
        }

        // Set overflow icon color
        val overflowIcon = toolbar.overflowIcon
        // BlendModeColorFilter exists only from API 29; older devices use the PorterDuff filter,
        // and SRC_IN on both paths keeps the icon shape while swapping its color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A toolbar with no overflow icon is left untinted.
            overflowIcon?.colorFilter = BlendModeColorFilter(
                ContextCompat.getColor(context, overflowIconColorRes),
                BlendMode.SRC_IN
            )
        } else {
            @Suppress("DEPRECATION")
            overflowIcon?.setColorFilter(
                ContextCompat.getColor(context, overflowIconColorRes),
                PorterDuff.Mode.SRC_IN
            )
        }

        // Set content description
        toolbar.setNavigationContentDescription(toolbarNavigationContentDescription)
    }
}
