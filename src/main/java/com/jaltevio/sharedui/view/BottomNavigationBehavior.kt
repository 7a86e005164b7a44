package com.jaltevio.sharedui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

/**
 * A [CoordinatorLayout.Behavior] for a bottom navigation view that keeps Snackbars anchored to
 * the top of it.
 */
class BottomNavigationBehavior<V : View>(context: Context?, attrs: AttributeSet?) :
  CoordinatorLayout.Behavior<V>(context, null) {

  /**
   * This sets the Snackbar to be anchored above the BottomNavigationView.
   */
  private fun adjustSnackbarPosition(child: View, snackbarLayout: View?) {
    (snackbarLayout?.layoutParams as? CoordinatorLayout.LayoutParams)?.let { params ->
      if (params.anchorId != child.id) {
        // The check skips rewriting the params when the Snackbar is already anchored to this view,
        // so repeated layout passes leave them alone.
        params.anchorId = child.id
        // Both anchor gravity and gravity are TOP, so the Snackbar sits on the top edge of this
        // view, centred horizontally.
        params.anchorGravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
      }
    }
  }

  override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
    when (dependency) {
      is Snackbar.SnackbarLayout -> adjustSnackbarPosition(child, dependency)
    }
    // The default result is returned, so this view never moves in response to the Snackbar.
    return super.layoutDependsOn(parent, child, dependency)
  }
}
