/*
 * A sealed set of rows the podcast adapter can display: episodes, shows and a bottom spacer.
 */
package podcast.adapter

import app.podcast.Podcast

sealed interface PodcastViewItem {
    data class EpisodeItem(val content: Podcast.Episode) : PodcastViewItem
    data class PodcastShowItem(val content: Podcast) : PodcastViewItem
    object BottomSpacingItem : PodcastViewItem
}
