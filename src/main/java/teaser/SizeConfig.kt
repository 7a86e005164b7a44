/*
 * Gives a teaser's layout switches and an image height computed from the resources passed in.
 */
package teaser

import android.content.res.Resources

/**
 * Size of a teaser: tag position, lead text visibility and image height.
 */
interface SizeConfig {
    val isTagStacked: Boolean
    val isLeadVisible: Boolean
    fun getImageHeight(res: Resources): Int
}
