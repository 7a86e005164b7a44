/*
 * Declares placeholder drawables for images: a theme-based drawable, view registration under a
 * string id, and a sized placeholder with a color resource and a corner style.
 */
package image

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import ui.corners.CornerType

interface PlaceholderProvider {
    fun getDrawable(res: Resources, theme: Resources.Theme): Drawable?
    fun registerView(viewId: String, view: View)

    fun getPlaceholder(
        context: Context,
        viewId: String,
        imageWidth: Int,
        imageHeight: Int,
        @ColorRes placeholderColorRes: Int,
        cornersType: CornerType,
        cornersRadius: Float,
        useDefaultSizeEstimator: Boolean = true
    ): Drawable
}
