/*
 * Serves podcast and episode models read from the local store, and refreshes that store from the
 * network when asked. Reads never call the network. refreshContent runs fetchPodcast only when
 * forced or once cacheDuration has passed since the last attempt, and fetchPodcast saves the
 * mapped response through savePodcast for later reads.
 */
package app.migration

import app.config.AppConfigDataSource
import app.content.repository.ContentRepository
import app.news.mapping.toPodcastDbo
import app.podcast.Podcast
import app.podcast2.PodcastRepository as PodcastDao
import app.podcast2.toEpisodeModel
import app.podcast2.toPodcastModel
import article.util.cacheDuration
import com.jaltevio.data.news.remote.NewsApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry

class PodcastAccessor(
    private val newsApi: NewsApi,
    private val podcastDao: PodcastDao,
    private val appConfigDao: AppConfigDataSource
) : ContentRepository {

    /**
     * Starts at 0, so the first unforced refresh finds the cache expired.
     */
    private var lastFetchTime = 0L


    private suspend fun fetchPodcast() {
        // The URL lookup sits inside the flow, so each of up to three attempts reads it again
        // before calling the API.
        val podcastDto = flow {
            val podcastUrl = appConfigDao.podcastUrl()
            emit(newsApi.getPodcast(podcastUrl))
        }.retry(2).first()
        val toPodcastDbo = podcastDto.toPodcastDbo()
        podcastDao.savePodcast(toPodcastDbo)
    }


    private fun isCacheExpired(): Boolean {
        return System.currentTimeMillis() - lastFetchTime > cacheDuration
    }

    override fun getContent(id: String): Podcast {
        val podcast = podcastDao.getPodcastData(id)
        return podcast.toPodcastModel()
    }

    override suspend fun searchContent(key: String): List<Podcast.Episode> {
        return podcastDao.getEpisodes(key).map { episodeDbo ->
            episodeDbo.toEpisodeModel()
        }
    }

    override fun getContentItem(id: String): Podcast.Episode {
        val episode = podcastDao.getEpisode(id)
        return episode.toEpisodeModel()
    }

    override suspend fun getAllContent(): List<Podcast> {
        return podcastDao.getAllPodcastData().map { it.toPodcastModel() }
    }

    override suspend fun refreshContent(force: Boolean) {
        if (force || isCacheExpired()) {
            // Stamped before fetching, so a failed fetch still blocks unforced refreshes until
            // cacheDuration elapses.
            lastFetchTime = System.currentTimeMillis()
            fetchPodcast()
        }
    }

}
