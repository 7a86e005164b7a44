/*
 * Maps an article style string to the background, text and link colors and text appearance
 * resource used to render it.
 */
package app.article.style

import androidx.annotation.ColorInt
import androidx.annotation.StyleRes

interface ArticleStyleResolver {

    @ColorInt
    fun getBackgroundColor(articleStyle: String): Int

    @ColorInt
    fun getTextColor(articleStyle: String): Int

    @ColorInt
    fun getLinkColor(articleStyle: String): Int

    @StyleRes
    fun getTextAppearance(articleStyle: String): Int

}
