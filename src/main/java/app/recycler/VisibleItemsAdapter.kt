package app.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.adapter.ArticleContentAdapter
import kotlinx.coroutines.CoroutineScope
import tracking.ItemPositionTracker
import tracking.ItemPositionTrackerConfig

/**
 * Tracks item positions of a [RecyclerView]:
 * * the index of the last visible item, or 0 without a [LinearLayoutManager]
 * * the adapter's pending count, or 0 without an [ArticleContentAdapter]
 *
 * @param lifecycleScope Coroutine scope used to track coroutines
 * @param recyclerView list whose layout manager and adapter are read
 */
class VisibleItemsAdapter(lifecycleScope: CoroutineScope, recyclerView: RecyclerView) :
    ItemPositionTracker(
        ItemPositionTrackerConfig(
            null, { (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0 },
            { (recyclerView.adapter as? ArticleContentAdapter)?.getPendingCount() ?: 0 }
        )
    )
