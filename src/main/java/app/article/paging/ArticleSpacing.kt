/*
 * Supplies the pixel measurements used by vertical-image pagination, read from the app's dimension
 * resources and screen bounds. Every getter queries resources on each access, so nothing is cached
 * and values follow the current configuration.
 */
package app.article.paging

import android.content.Context
import android.util.TypedValue
import app.theme.res.AppDimenRes
import app.util.getScreenBounds

class ArticleSpacing(
    private val context: Context
) : VerticalImageHelper {
    /**
     * getDimensionPixelSize rounds each dimension to whole pixels, so these sizes are integers.
     */
    override val subtitleTextSize: Int
        get() = context.resources.getDimensionPixelSize(AppDimenRes.textSizeSubtitle2)
    override val viewMargin: Int
        get() = context.resources.getDimensionPixelSize(AppDimenRes.viewMargin)
    override val bodyLineSpacing: Int
        get() = context.resources.getDimensionPixelSize(AppDimenRes.lineSpacingExtraBody1)
    override val paragraphMargin: Int
        get() = context.resources.getDimensionPixelSize(AppDimenRes.paragraphVerticalMargin)
    override val viewMarginLarge: Int
        get() = context.resources.getDimensionPixelSize(AppDimenRes.viewMarginLarge)
    override val subtitleLineSpacing: Int
        get() = context.resources.getDimensionPixelSize(AppDimenRes.lineSpacingExtraSubtitle2)
    /**
     * Letter spacing is read as a raw float through TypedValue, resolving references, as it is not
     * a pixel dimension.
     */
    override val bodyLetterSpacing: Float
        get() {
            val value = TypedValue()
            context.resources.getValue(AppDimenRes.letterSpacingBody1, value, true)
            return value.float
        }
    override val contentMarginLeft: Int
        get() = context.resources.getDimensionPixelSize(AppDimenRes.article_detail_content_margin_left)
    override val screenRightEdge: Int
        get() = context.getScreenBounds().right
    override val bodyTextSize: Int
        get() = context.resources.getDimensionPixelSize(AppDimenRes.textSizeBody1)
}
