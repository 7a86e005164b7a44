package app.migration

import app.config.AppConfigDataSource
import app.content.repository.ContentRepository
import app.news.mapping.PodcastMapper
import app.podcast.Podcast
import app.podcast.db.EpisodeDboMapper
import app.podcast.db.PodcastDao
import app.podcast.db.PodcastDataDboMapper
import article.util.CacheConfig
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
     * Starts at 0, so the first expiry check measures elapsed time from the epoch.
     */
    private var lastFetchTime = 0L


    /**
     * Makes up to three attempts, retrying on any exception. If all three fail, the exception
     * reaches the caller and nothing is saved.
     */
    private suspend fun fetchPodcast() {
        val podcastDto = flow {
            val podcastUrl = appConfigDao.getPodcastUrl()
            emit(newsApi.getPodcast(podcastUrl))
        }.retry(2).first()
        val toPodcastDbo = PodcastMapper.toPodcastDbo(podcastDto)
        podcastDao.savePodcast(toPodcastDbo)
    }


    private fun isCacheExpired(): Boolean {
        // Strictly greater, so an age exactly equal to cacheDuration still counts as fresh.
        return System.currentTimeMillis() - lastFetchTime > CacheConfig.cacheDuration
    }

    override fun getContent(id: String): Podcast? {
        val podcast = podcastDao.findById(id)
        return podcast?.let {
            PodcastDataDboMapper.toPodcast(podcast)
        }
    }

    override suspend fun searchContent(key: String): List<Podcast.Episode> {
        return podcastDao.findEpisodes(key).map { episodeDbo ->
            EpisodeDboMapper.toEpisode(episodeDbo)
        }
    }

    override fun getContentItem(id: String): Podcast.Episode? {
        val episode = podcastDao.findEpisodeById(id)
        return episode?.let {
            EpisodeDboMapper.toEpisode(episode)
        }
    }

    override suspend fun getAllContent(): List<Podcast> {
        return podcastDao.getAllPodcasts().map { PodcastDataDboMapper.toPodcast(it) }
    }

    /**
     * The timestamp is set before fetching, so the cache window starts when the fetch begins, not
     * when it ends.
     */
    override suspend fun refreshContent(force: Boolean) {
        if (force || isCacheExpired()) {
            lastFetchTime = System.currentTimeMillis()
            fetchPodcast()
        }
    }

}
