/*
 * Delays setRefreshing until the first measure pass. Before onMeasure has run once, only the last
 * requested value is kept in pendingRefreshing. The first measure then applies that value through
 * the normal setter.
 */
package com.jaltevio.topic.view

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class CustomSwipeRefreshLayout(context: Context, attrs: AttributeSet) : SwipeRefreshLayout(context, attrs) {

    private var hasMeasured = false
    // Refresh state requested before the first measure pass, applied once measured
    private var pendingRefreshing = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!hasMeasured) {
            // This flag must be set before the next line, so that the assignment reaches
            // super.setRefreshing instead of being stored again as pending.
            hasMeasured = true
            isRefreshing = pendingRefreshing
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (hasMeasured) {
            super.setRefreshing(refreshing)
        } else {
            pendingRefreshing = refreshing
        }
    }
}
