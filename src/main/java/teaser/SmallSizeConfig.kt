/*
 * Small teaser sizing: tags stacked, lead text hidden, and image height from the small vertical
 * teaser dimension.
 */
package teaser

import android.content.res.Resources
import app.resource.Dimens

class SmallSizeConfig : SizeConfig {
    override val isTagStacked: Boolean = true
    override val isLeadVisible = false
    override fun getImageHeight(res: Resources): Int = res.getDimensionPixelSize(Dimens.vert_small_teaser_image_height)
}
