/*
 * Binds one article content item to a cover view. bind stores the ArticleUi and Content, then
 * bindAll pushes the caption, type icon, cover image and share icon to the CoverContract in that
 * order. Subclasses supply the icon, tooltip and content-description resources and the caption.
 * The base derives the image URL, size and corner shape from the content's ImageContent, and a
 * CoverConfig toggles the caption, the share icon and forced rounded corners. Every derived value
 * is read from the content stored by the last bind, so bind must run before these getters return
 * anything useful.
 */
package articlecover

import android.content.Context
import android.webkit.URLUtil
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.FactboxContent
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.VideoContent
import ui.corners.CornerType
import ui.cover.CoverContract
import app.crop.CropCalculator

abstract class ArticleCover(val context: Context,
                            private val config: CoverConfig,
                            private val imageRatioResolver: CropCalculator,
                            @DrawableRes private val appIcon: Int) {

    private var articleUi: ArticleUi? = null

    /**
     * True when captions are disabled, or when both the caption and the backup URL are null or
     * empty. Because of short-circuiting, caption is not read at all when the config turns
     * captions off.
     */
    private val isTextEmpty: Boolean
        get() = if (!this.config.enableCaption || (caption.isNullOrEmpty() && backupUrl.isNullOrEmpty())) true else false

    /**
     * image url
     */
    open val imageUrl: String?
        get() = when {
            // A missing or empty template falls back to the plain URL. Otherwise the template is
            // formatted with the code of the resolver's crop32Primary crop.
            imageContent?.urlTemplate.isNullOrEmpty() -> imageContent?.url
            else -> imageContent?.urlTemplate?.format(imageRatioResolver.crop32Primary.code)
        }

    var content: Content? = null
        private set

    protected val ratioType: CornerType
        get() = when {
            // Covers without caption text get all corners rounded; otherwise only the top corners
            // are rounded.
            this.config.forceAllRoundedCorners || isTextEmpty -> CornerType.AllRounded
            else -> CornerType.TopRounded
        }

    private fun bindAll(view: CoverContract) {
        bindCaption(view)
        bindIcon(view)
        bindCoverImage(view)
        bindShare(view)
    }

    private fun bindIcon(view: CoverContract) {
        val iconRes = getIconRes()
        when {
            // A resource id of 0 or less, which ImageCover returns, hides the icon instead of
            // showing it.
            iconRes > 0 -> view.showIcon(iconRes, getTooltipRes(), getContentDescRes())
            else -> view.hideIcon()
        }
    }

    open fun bind(view: CoverContract, uiModel: ArticleUi?, content: Content?) {
        this.articleUi = uiModel
        this.content = content
        bindAll(view)
    }

    protected open fun bindCoverImage(view: CoverContract) {
        view.hideNotAvailableLabel()
        // A null, empty or malformed URL shows the app icon in the computed corner shape instead
        // of loading an image.
        if (imageUrl.isNullOrEmpty() || !URLUtil.isValidUrl(imageUrl)) {
            view.showAppIcon(ratioType, appIcon)
        } else {
            view.loadCover(imageUrl,
                    if (content == null) 0 else imageWidth,
                    if (content == null) 0 else imageHeight,
                    ratioType)
        }
    }

    private fun bindCaption(view: CoverContract) {
        when {
            isTextEmpty -> view.hideMediaCaption()
            else -> view.showMediaCaption(caption, backupUrl)
        }
    }

    private fun bindShare(view: CoverContract) {
        if (config.enableShareIcon) {
            view.showShareIcon()
        } else {
            view.hideShareIcon()
        }
    }

    @DrawableRes
    protected abstract fun getIconRes(): Int

    @StringRes
    protected abstract fun getContentDescRes(): Int

    @StringRes
    protected abstract fun getTooltipRes(): Int

    abstract val caption: String?

    val imageContent: ImageContent?
        get() = when (content) {
            is GalleryContent -> (content as GalleryContent).image
            is VideoContent -> (content as VideoContent).image
            is ImageContent -> content as ImageContent
            else -> (content as FactboxContent?)?.image
        }

    private val imageWidth
        get() = imageContent?.width ?: 0

    private val imageHeight
        get() = imageContent?.height ?: 0

    private val backupUrl
        get() = imageContent?.backupUrl

    class CoverConfig(val enableShareIcon: Boolean,
                      val enableCaption: Boolean,
                      val forceAllRoundedCorners: Boolean)

    /**
     * noneConfig is the only preset that turns captions off. No preset enables the share icon or
     * forces rounded corners.
     */
    companion object Presets {
        val imageConfig = CoverConfig(enableShareIcon = false, enableCaption = true, forceAllRoundedCorners = false)
        val noneConfig = CoverConfig(enableShareIcon = false, enableCaption = false, forceAllRoundedCorners = false)
        val galleryConfig = CoverConfig(enableShareIcon = false, enableCaption = true, forceAllRoundedCorners = false)
        val videoConfig = CoverConfig(enableShareIcon = false, enableCaption = true, forceAllRoundedCorners = false)
    }
}
