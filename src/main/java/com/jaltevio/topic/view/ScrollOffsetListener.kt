/*
 * Adds each vertical scroll delta from the RecyclerView it is registered on to contentView's
 * running scrollOffset.
 */
package com.jaltevio.topic.view

import androidx.recyclerview.widget.RecyclerView

class ScrollOffsetListener(private val contentView: TopicCardContentRecyclerView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        contentView.apply { scrollOffset += dy }
    }
}
