/*
 * Maps a podcast response into PodcastDbo by turning each podcast into PodcastDataDbo and each of
 * its episodes into EpisodeDbo, copying fields one to one. Both mappers are stateless singleton
 * objects used as plain functions, so one instance serves every call.
 */
package app.news.mapping

import com.jaltevio.data.news.db.podcast.EpisodeDbo
import com.jaltevio.data.news.db.podcast.PodcastDataDbo
import com.jaltevio.data.news.db.podcast.PodcastDbo
import com.jaltevio.data.news.remote.model.PodcastResponseDto
import converters.ListConverter

fun PodcastResponseDto.toPodcastDbo(): PodcastDbo {
    // A null podcast list becomes an empty list, so the result always holds a converted list
    // rather than null.
    return PodcastDbo(
        ListConverter.convert(this.podcasts?.let { podcast -> podcast.map(PODCAST_MAPPER) } ?: emptyList())
    )
}
private val PODCAST_MAPPER = PodcastDataMapper

private object PodcastDataMapper : Function1<PodcastResponseDto.Podcast, PodcastDataDbo> {
    override fun invoke(it: PodcastResponseDto.Podcast): PodcastDataDbo {
        return PodcastDataDbo().apply {
            channelImageURL = it.channelImageURL
            channelName = it.channelName
            count = it.count
            // Null episodes likewise become an empty converted list instead of null.
            episodes = it.episodes?.let { episodes -> ListConverter.convert(episodes.map(getEpisodeMapper())) }
                ?: ListConverter.convert(emptyList())
        }
    }
}

private val EPISODE_MAPPER = EpisodeMapper

/**
 * Exposes the episode mapper publicly while the object itself stays private.
 */
fun getEpisodeMapper(): Function1<PodcastResponseDto.Episode, EpisodeDbo> = EPISODE_MAPPER

private object EpisodeMapper : Function1<PodcastResponseDto.Episode, EpisodeDbo> {
    override fun invoke(it: PodcastResponseDto.Episode): EpisodeDbo {
        return EpisodeDbo().apply {
            // The names differ in case: the response's channelImageURL is copied into
            // channelImageUrl.
            channelImageUrl = it.channelImageURL
            channelName = it.channelName
            duration = it.duration
            fullDescription = it.fullDescription
            id = it.id
            imageUrl = it.imageURL
            isExplicit = it.isExplicit
            isRegistrationRequired = it.isRegistrationRequired
            isSubscriptionRequired = it.isSubscriptionRequired
            name = it.name
            publishedDate = it.publishedDate
            subtitle = it.subtitle
            summary = it.summary
            url = it.url
        }
    }
}
