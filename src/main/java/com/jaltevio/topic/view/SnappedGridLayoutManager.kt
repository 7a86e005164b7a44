/*
 * A grid layout manager whose two-argument smoothScrollToPosition animates to an item and stops
 * with that item's top aligned to the list's start. Without this, the scroll would stop as soon as
 * the item becomes visible.
 */
package com.jaltevio.topic.view

import android.content.Context
import android.graphics.PointF
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

internal class SnappedGridLayoutManager(context: Context?, columns: Int) : GridLayoutManager(context, columns) {

    /**
     * This overload takes no RecyclerView.State, so it is separate from the LayoutManager
     * override. Only the context of recyclerView is used here.
     */
    fun smoothScrollToPosition(recyclerView: RecyclerView, position: Int) {
        val smoothScroller = PositionSmoothScroller(recyclerView.context)
        smoothScroller.setTargetPosition(position)
        startSmoothScroll(smoothScroller)
    }

    private inner class PositionSmoothScroller internal constructor(context: Context?) :
        LinearSmoothScroller(context) {

        /**
         * Delegates to the outer grid manager, which gives the direction toward targetPosition
         * from the current children.
         */
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            return this@SnappedGridLayoutManager.computeScrollVectorForPosition(targetPosition)
        }

        /**
         * Applies to vertical snapping only; horizontal snapping keeps the LinearSmoothScroller
         * behavior.
         */
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
