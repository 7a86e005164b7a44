/*
 * Declares reads of podcast data and episodes by key, a read of all podcast data, and a save. The
 * list reads and the save suspend, while the single-item reads do not.
 */
package app.podcast2

import com.jaltevio.data.news.db.podcast.EpisodeDbo
import com.jaltevio.data.news.db.podcast.PodcastDataDbo
import com.jaltevio.data.news.db.podcast.PodcastDbo

interface PodcastRepository {

    fun getPodcastData(key: String): PodcastDataDbo
    suspend fun getEpisodes(key: String): List<EpisodeDbo>
    fun getEpisode(key: String): EpisodeDbo

    suspend fun getAllPodcastData(): List<PodcastDataDbo>
    suspend fun savePodcast(post: PodcastDbo)
}
