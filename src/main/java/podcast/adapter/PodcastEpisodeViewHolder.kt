/*
 * Holds a PodcastCard for one episode row. bind passes the episode to the card, and
 * getTeaserClicks turns taps on the card into TeaserItem events, keeping only the first tap in
 * each one-second window.
 */
package podcast.adapter

import com.jaltevio.podcast.ui.list.TeaserItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import belrabex.coroutines.throttleFirst
import reactivecircus.flowbinding.android.view.clicks

class PodcastEpisodeViewHolder(
    podcastCard: PodcastCard,
) : PodcastViewHolder(podcastCard) {

    companion object {
        private const val CLICK_THROTTLE_WINDOW_MS = 1000L
    }

    override fun bind(item: PodcastViewItem) {
        // The cast fails for any item other than EpisodeItem.
        val episode = (item as PodcastViewItem.EpisodeItem).content
        (itemView as PodcastCard).bind(episode, null)
    }

    fun getTeaserClicks(item: PodcastViewItem): Flow<TeaserItem> {
        val episode = (item as PodcastViewItem.EpisodeItem).content
        return itemView.clicks()
            .throttleFirst(CLICK_THROTTLE_WINDOW_MS)
            .map { TeaserItem.Teaser(itemView, episode, null) }
    }
}
