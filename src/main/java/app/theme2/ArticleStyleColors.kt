/*
 * Resolves article colours and text appearance for ArticleStyleResolver. Every method ignores
 * articleStyle and returns the default colourway values, so all styles render alike.
 */
package app.theme2

import android.content.Context
import android.view.ContextThemeWrapper
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.core.graphics.ColorUtils
import app.article.style.ArticleStyleResolver
import app.theme.res.AppAttrRes
import app.theme.res.AppColorRes
import app.theme.res.CoreStyleRes
import ui.ext.ThemeColors

class ArticleStyleColors(private val context: Context) : ArticleStyleResolver {

  /**
   * Lets getTextColor resolve its attribute against AppTheme, whatever theme the given context
   * carries.
   */
  private val themeWrapper = ContextThemeWrapper(context, CoreStyleRes.AppTheme)

  @ColorInt
  override fun getBackgroundColor(articleStyle: String): Int {
    return ThemeColors.resolveColor(context, AppColorRes.colorwayDefault)
  }

  @ColorInt
  override fun getTextColor(articleStyle: String): Int {
    return ThemeColors.getThemeColor(themeWrapper, AppAttrRes.colorwayDefault)
  }

  @ColorInt
  override fun getLinkColor(articleStyle: String): Int {
    val color = ThemeColors.resolveColor(context, AppColorRes.colorPrimaryOnly)
    // An alpha of 51 out of 255 is 20% opacity; for example, 0xFF1E88E5 becomes 0x331E88E5.
    return ColorUtils.setAlphaComponent(color, 51)
  }

  @StyleRes
  override fun getTextAppearance(articleStyle: String): Int {
    return CoreStyleRes.ColorwayDefaultTheme
  }
}
