/*
 * Adapts a RecyclerView to ItemPositionTracker by giving it lambdas that read the layout manager's
 * last visible position and item count on each call.
 */
package com.jaltevio.topic.ui.page

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tracking.ItemPositionTracker
import tracking.ItemPositionTrackerConfig

/**
 * Both lambdas return 0 when no layout manager is attached, and the position also does when it is
 * not a LinearLayoutManager; edge detection is left null.
 */
class TeaserListMonitor(recyclerView: RecyclerView) :
    ItemPositionTracker(
        ItemPositionTrackerConfig(
            isListScrolledToEdge = null,
            lastVisibleItemPosition = {
                (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
            },
            listItemCount = { recyclerView.layoutManager?.itemCount ?: 0 },
        )
    )
