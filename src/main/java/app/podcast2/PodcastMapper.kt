/*
 * Builds a Podcast from a PodcastDataDbo, copying id, image, name and count by position and
 * converting each episode with toEpisodeModel.
 */
package app.podcast2

import app.podcast.Podcast
import com.jaltevio.data.news.db.podcast.PodcastDataDbo

fun PodcastDataDbo.toPodcastModel() =
    Podcast(
        id,
        channelImageURL,
        channelName,
        count,
        episodes = episodes.toList().map { it.toEpisodeModel() }
    )
