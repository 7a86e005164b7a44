/*
 * Offers two view helpers: a TouchDelegate factory, and a walk from a view's context up to the
 * activity that holds it.
 */
package ui.util

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object DimensionResolver {
    /**
     * Lets touches anywhere inside bounds (in the parent's coordinates) reach the view.
     */
    fun createTouchDelegate(view: View, bounds: Rect): TouchDelegate = TouchDelegate(bounds, view)

    /**
     * The activity the view's context belongs to, looking through context wrappers; null for a
     * null view or a view outside any activity.
     */
    fun findActivity(view: View?): Activity? {
        var context = view?.context
        // A view's context is often a wrapper, so baseContext is followed until an Activity turns
        // up or the chain reaches a context that is not a ContextWrapper.
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }
}
