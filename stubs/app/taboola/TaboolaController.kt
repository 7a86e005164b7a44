// Stand-in for the app's Taboola recommendations controller (the Taboola SDK is not served): its feed units show no recommendations.
package app.taboola

import android.content.Context
import android.widget.FrameLayout

/**
 * Creates the Taboola feed unit shown under an article; a tapped recommendation's URL goes to the
 * unit's click handler, which answers whether it handled it.
 */
class TaboolaController(private val context: Context) {

    fun createUnit(pageUrl: String, onItemClick: (String?) -> Boolean): FeedUnit = FeedUnit(context, pageUrl, onItemClick)

    /** An empty unit: without the SDK there are no recommendations to fetch. */
    class FeedUnit(context: Context, val pageUrl: String, val onItemClick: (String?) -> Boolean) : FrameLayout(context) {
        fun fetchContent() = Unit
    }
}
