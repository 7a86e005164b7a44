/*
 * A CoordinatorLayout behavior that joins nested scrolls whose axes equal the vertical axis, then
 * receives their scroll distances through onNestedScroll.
 */
package com.jaltevio.sharedui.view

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

open class NestedScrollViewBehavior<V : View> : CoordinatorLayout.Behavior<V>() {

  override fun onNestedScroll(
    coordinatorLayout: CoordinatorLayout,
    child: V,
    target: View,
    dxConsumed: Int,
    dyConsumed: Int,
    dxUnconsumed: Int,
    dyUnconsumed: Int,
    type: Int,
    consumed: IntArray
  ) {
    if (dyConsumed > 0) {
      throw NullPointerException()
    } else if (dyConsumed < 0) {
      throw NullPointerException()
    }
  }

  override fun onStartNestedScroll(
    coordinatorLayout: CoordinatorLayout,
    child: V,
    directTargetChild: View,
    target: View,
    axes: Int,
    type: Int
  ) = if (axes == ViewCompat.SCROLL_AXIS_VERTICAL) {
    // The axes must equal exactly SCROLL_AXIS_VERTICAL. A scroll that also reports the horizontal
    // axis falls through to the base class, which returns false.
    true
  } else {
    super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
  }
}
