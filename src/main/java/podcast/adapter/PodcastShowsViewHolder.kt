/*
 * Binds a show card and exposes its clicks as a flow of ShowTeaser values for the adapter to
 * collect.
 */
package podcast.adapter

import android.view.View
import com.jaltevio.podcast.ui.list.TeaserItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import reactivecircus.flowbinding.android.view.clicks
import belrabex.coroutines.throttleFirst

class PodcastShowsViewHolder(view: View) : PodcastViewHolder(view) {

    override fun bind(item: PodcastViewItem) {
        item as PodcastViewItem.PodcastShowItem
        val podcastIconView = itemView as PodcastCard
        podcastIconView.bind(null, podcast = item.content)
    }

    fun getTeaserClicks(item: PodcastViewItem): Flow<TeaserItem> {
        item as PodcastViewItem.PodcastShowItem
        val itemView = itemView
        // Clicks pass through throttleFirst with a 1000 ms window, and each one maps to a teaser
        // of the show and its first episode.
        return itemView.clicks().throttleFirst(1000L).map {
            TeaserItem.ShowTeaser(
                view =
                    itemView,
                podcastModel = item.content.episodes[0],
                podcastShowModel = item.content
            )
        }
    }
}
