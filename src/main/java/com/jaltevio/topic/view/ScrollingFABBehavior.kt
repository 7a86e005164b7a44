/*
 * A CoordinatorLayout behavior that ties a view's vertical translation to an AppBarLayout's
 * position. Whenever the app bar moves, the view is shifted by its own height plus its bottom
 * margin, scaled by the app bar's y divided by appBarHeight. The value of appBarHeight is resolved
 * once, when the behavior is constructed.
 */
package com.jaltevio.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import util.DimensionResolver

internal class ScrollingFABBehavior(context: Context, attrs: AttributeSet)
    : CoordinatorLayout.Behavior<View>(context, attrs) {

    private val appBarHeight: Int = DimensionResolver.resolve(context.resources, context.theme)

    override fun layoutDependsOn(parent: CoordinatorLayout, fab: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, fab: View, dependency: View): Boolean {
        if (dependency is AppBarLayout) {
            val lp = fab.layoutParams as CoordinatorLayout.LayoutParams
            val fabBottomMargin = lp.bottomMargin
            // Moves the FAB out of view in proportion to how far the app bar has scrolled
            fab.translationY = -(fab.height + fabBottomMargin) * (dependency.y / appBarHeight)
        }
        return true
    }
}
