/*
 * A RecyclerView that registers a ScrollOffsetListener on itself to total its vertical scrolling
 * in scrollOffset. scrollBy zeroes that total first, so counting restarts from each programmatic
 * scroll.
 */
package com.jaltevio.topic.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class TopicCardContentRecyclerView constructor(
    context: Context,
    attrs: AttributeSet
) : RecyclerView(context, attrs) {

    internal var scrollOffset = 0

    init {
        addOnScrollListener(ScrollOffsetListener(this))
    }

    override fun scrollBy(x: Int, y: Int) {
        scrollOffset = 0
        super.scrollBy(x, y)
    }
}
