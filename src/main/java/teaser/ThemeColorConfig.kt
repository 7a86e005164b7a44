/*
 * Theme-based colors, each resolved from the passed context: a transparent background,
 * primary-colored footer icons and a divider-colored footer line.
 */
package teaser

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.theme.res.AppColorRes

class ThemeColorConfig : ColorConfig {
    override fun getBackgroundColor(context: Context) = Color.TRANSPARENT

    override fun getIconColor(context: Context): Int = ContextCompat.getColor(context, AppColorRes.colorPrimary)

    override fun getFooterColor(context: Context): Int =  ContextCompat.getColor(context, AppColorRes.colorDivider)
}
