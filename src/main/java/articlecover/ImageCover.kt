/*
 * Cover for a single image with a config chosen by the caller. Returning 0 for the icon makes the
 * base hide the type icon, and the caption is null unless the content is an ImageContent.
 */
package articlecover

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jaltevio.domain.model.content.ImageContent
import app.crop.CropCalculator

class ImageCover(context: Context,
                 config: ArticleCover.CoverConfig,
                 imageRatioResolver: CropCalculator,
                 @DrawableRes appIcon: Int)
    : ArticleCover(context, config, imageRatioResolver, appIcon) {

    @DrawableRes
    override fun getIconRes(): Int = 0

    @StringRes
    override fun getContentDescRes(): Int = 0

    @StringRes
    override fun getTooltipRes(): Int = 0

    override val caption: String?
        get() = (content as? ImageContent)?.caption
}
