/*
 * Converts an EpisodeDbo into a Podcast.Episode by copying each field one to one. The only renames
 * are channelImageUrl to channelImageURL and imageUrl to imageURL. No value is transformed, so
 * nulls and empty strings pass through unchanged.
 */
package app.podcast2

import app.podcast.Podcast
import com.jaltevio.data.news.db.podcast.EpisodeDbo

fun EpisodeDbo.toEpisodeModel() =
    Podcast.Episode(
        channelImageURL = this.channelImageUrl,
        channelName = this.channelName,
        duration = this.duration,
        fullDescription = this.fullDescription,
        id = this.id,
        imageURL = this.imageUrl,
        isExplicit = this.isExplicit,
        isRegistrationRequired = this.isRegistrationRequired,
        isSubscriptionRequired = this.isSubscriptionRequired,
        name = this.name,
        publishedDate = this.publishedDate,
        subtitle = this.subtitle,
        summary = this.summary,
        url = this.url
    )
