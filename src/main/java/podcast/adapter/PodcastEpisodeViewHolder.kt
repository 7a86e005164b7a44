package podcast.adapter

import com.jaltevio.podcast.ui.list.TeaserItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import util.throttle

class PodcastEpisodeViewHolder(
    podcastCard: PodcastCard,
) : PodcastViewHolder(podcastCard) {

    companion object {
        /**
         * At most one click per second passes through, by the rule of throttle.
         */
        private const val CLICK_THROTTLE_WINDOW_MS = 1000L
    }

    override fun bind(item: PodcastViewItem) {
        val episode = (item as PodcastViewItem.EpisodeItem).episode
        (itemView as PodcastCard).bind(episode, null)
    }

    /**
     * Each call builds a fresh flow for the current itemView and episode; the caller collects it.
     */
    fun getTeaserClicks(item: PodcastViewItem): Flow<TeaserItem> {
        val episode = (item as PodcastViewItem.EpisodeItem).episode
        return jo.b_2.a(itemView)
            .throttle(CLICK_THROTTLE_WINDOW_MS)
            .map { TeaserItem.Teaser(itemView, episode, null) }
    }
}
