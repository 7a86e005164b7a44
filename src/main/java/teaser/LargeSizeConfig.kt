/*
 * Large teaser sizing: tags side by side, lead text shown, and image height from the large
 * vertical teaser dimension.
 */
package teaser

import android.content.res.Resources
import app.resource.Dimens

class LargeSizeConfig : SizeConfig {
    override val isTagStacked: Boolean = false
    override val isLeadVisible = true
    override fun getImageHeight(res: Resources): Int = res.getDimensionPixelSize(Dimens.vert_large_teaser_image_height)
}
