/*
 * A CoordinatorLayout behavior for the bottom toolbar that keeps the scroll handling of
 * NestedScrollViewBehavior. When the layout checks a Snackbar layout as a possible dependency and
 * the toolbar is visible, the snackbar is anchored to the toolbar's top edge and centred. The
 * result of the check still comes from the parent, so this anchoring is a side effect of the
 * check.
 */
package com.solrodor.news.ui.article.shared.bottomtoolbar

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.solrodor.news.utils.NestedScrollViewBehavior

internal class BottomToolbarBehavior(
        callback: NestedScrollViewBehavior.ScrollListener
) : NestedScrollViewBehavior<LinearLayout>(
        callback
) {
    override fun layoutDependsOn(
            parent: CoordinatorLayout,
            child: LinearLayout,
            dependency: View
    ): Boolean {
        if (child.visibility == View.VISIBLE && dependency is Snackbar.SnackbarLayout) {
            positionSnackbar(child, dependency)
        }
        return super.layoutDependsOn(parent, child, dependency)
    }

    private fun positionSnackbar(child: LinearLayout, snackbar: Snackbar.SnackbarLayout) {
        val layoutParams = snackbar.layoutParams
        // Only CoordinatorLayout.LayoutParams carry anchor fields, so snackbars with other params
        // are left as they are.
        if (layoutParams is CoordinatorLayout.LayoutParams) {
            val lp = layoutParams
            lp.anchorId = child.id
            lp.anchorGravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            // Setting the params again requests a new layout, which makes the new anchor take
            // effect.
            snackbar.layoutParams = lp
        }
    }
}
