package ui.util

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object DimensionResolver {
    /**
     * Lets touches anywhere inside bounds (in the parent's coordinates) reach the view.
     */
    fun createTouchDelegate(view: View, bounds: Rect): TouchDelegate = TouchDelegate(bounds, view)
}
