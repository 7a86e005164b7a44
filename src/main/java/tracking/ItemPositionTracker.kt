/*
 * Turns RecyclerView scroll callbacks into a share of the list seen, in percent, that can only
 * grow. Every scroll reads the count and last visible position again through the config's lambdas,
 * so they must be cheap and must report the list as it is now.
 */
package tracking

import androidx.recyclerview.widget.RecyclerView

/**
 * How a tracker reads its list: the last visible item position and the item count, read on every
 * scroll. isListScrolledToEdge, when given, counts the whole list as seen once it returns true.
 */
class ItemPositionTrackerConfig(
    val isListScrolledToEdge: (() -> Boolean)?,
    val lastVisibleItemPosition: () -> Int,
    val listItemCount: () -> Int,
)

/**
 * Scroll listener that remembers how far down a list the user got, as the largest percentage of
 * items seen so far.
 */
open class ItemPositionTracker(private val config: ItemPositionTrackerConfig) : RecyclerView.OnScrollListener() {

    private var maxPercentage = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val itemCount = config.listItemCount()
        // With no items there is nothing to divide by, so the stored maximum is left as it was.
        if (itemCount <= 0) return
        // The edge check wins outright with 100. Otherwise, last visible position 4 of 10 items
        // gives (4 + 1) * 100 / 10 = 50; integer division makes position 0 of 3 give 33, and a
        // position of -1 clamps to 0.
        val percentage = if (config.isListScrolledToEdge?.invoke() == true) {
            100
        } else {
            ((config.lastVisibleItemPosition() + 1) * 100 / itemCount).coerceIn(0, 100)
        }
        if (percentage > maxPercentage) maxPercentage = percentage
    }

    /**
     * The largest share of the list seen, 0 to 100.
     */
    fun percentageViewed(): Int = maxPercentage
}
