/*
 * Cover for gallery content, using galleryConfig, a gallery icon with a matching tooltip and
 * description, and the caption of the gallery's image. The caption getter force-casts content, so
 * bind must receive a non-null GalleryContent.
 */
package articlecover

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jaltevio.domain.model.content.GalleryContent
import app.crop.CropCalculator
import app.resources.DrawableIds
import app.resources.StringIds

class GalleryCover(context: Context,
                   imageRatioResolver: CropCalculator,
                   @DrawableRes appIcon: Int)
    : ArticleCover(context, ArticleCover.galleryConfig, imageRatioResolver, appIcon) {

    @DrawableRes
    override fun getIconRes() = DrawableIds.ic_fab_gallery

    @StringRes
    override fun getContentDescRes() = StringIds.article_content_cover_gallery_content_desc

    @StringRes
    override fun getTooltipRes() = StringIds.article_content_cover_gallery_tooltip

    override val caption
        get() = ((content!! as GalleryContent).image?.caption)
}
