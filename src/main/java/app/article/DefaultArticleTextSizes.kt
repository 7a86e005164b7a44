/*
 * Reads base text sizes from dimension resources once, at construction. Each getter adds
 * installationCount to its base on every read, so a change in that count takes effect without
 * recreating the object. Line spacing is derived from the adjusted body size.
 */
package app.article

import android.content.Context
import android.content.res.Resources
import app.theme.res.AppDimenRes
import app.util.dpToPx
import app.util.getDimensionSp
import auth.InstallationStore

/**
 * Centralises the font size management of the article page.
 */
class DefaultArticleTextSizes(
    context: Context,
    private val userPrefManager: InstallationStore
) : ArticleTextSizes {

    private val resources: Resources = context.resources

    private val bodyTextSizeBase: Float = resources.getDimensionSp(AppDimenRes.textSizeBody1)
    private val h5TextSizeBase: Float = resources.getDimensionSp(AppDimenRes.textSizeH5)
    private val subtitleTextSizeBase: Float = resources.getDimensionSp(AppDimenRes.textSizeSubtitle1)
    private val captionTextSizeBase: Float = resources.getDimensionSp(AppDimenRes.textSizeCaption)

    override val h5TextSize: Float
        get() = h5TextSizeBase + userPrefManager.installationCount

    override val lineSpacing: Int
        get() {
            // Three times the body text size, relative to its unscaled base size
            val lineSpace = (bodyTextSize * 3) / bodyTextSizeBase
            // With a base of 16 and a count of 2, lineSpace is 18 * 3 / 16 = 3.375. That truncates
            // to 3 before dpToPx converts it; a count of 0 gives exactly 3.
            return lineSpace.toInt().dpToPx
        }

    override val subtitleTextSize: Float
        get() = subtitleTextSizeBase + userPrefManager.installationCount

    override val bodyTextSize: Float
        get() = bodyTextSizeBase + userPrefManager.installationCount

    override val captionTextSize: Float
        get() = captionTextSizeBase + userPrefManager.installationCount
}
