/*
 * Declares lookup and binding of view widths keyed by a string view id.
 */
package image

import android.content.res.Resources
import android.view.View

interface ViewWidthProvider {
    /**
     * Both widths default to -1 when they are not given.
     */
    data class ViewWidth(val portraitWidth: Int = -1, val landscapeWidth: Int = -1)

    fun getViewWidth(resources: Resources, viewId: String): Int
    fun bindViewWidth(viewId: String, view: View)
}
