/*
 * Shared base for video covers. It fixes videoConfig and supplies the play icon along with the
 * video tooltip and description. Its caption force-casts content, so bind must receive a non-null
 * VideoContent.
 */
package articlecover

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jaltevio.domain.model.content.VideoContent
import app.crop.CropCalculator
import app.resources.StringIds
import app.theme.res.AppDrawableRes

abstract class VideoCover(context: Context,
                          imageRatioResolver: CropCalculator,
                          @DrawableRes appIcon: Int)
    : ArticleCover(context, ArticleCover.videoConfig, imageRatioResolver, appIcon) {

    @DrawableRes
    override fun getIconRes() = AppDrawableRes.ic_play

    @StringRes
    override fun getContentDescRes() = StringIds.article_content_cover_video_content_desc

    @StringRes
    override fun getTooltipRes() = StringIds.article_content_cover_video_tooltip

    override val caption get() = (content!! as VideoContent).caption
}
