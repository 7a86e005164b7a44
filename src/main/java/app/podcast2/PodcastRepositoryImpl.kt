/*
 * Implements PodcastRepository on a j_2 realm. Each read builds a query with c, binding the key to
 * $0. The save runs a transaction object through j.
 */
package app.podcast2

import aj.h_2
import aj.j_2
import aj.m_2
import com.jaltevio.data.news.db.podcast.EpisodeDbo
import com.jaltevio.data.news.db.podcast.PodcastDataDbo
import com.jaltevio.data.news.db.podcast.PodcastDbo

class PodcastRepositoryImpl(private val realm: j_2) : PodcastRepository {

    override fun getPodcastData(key: String): PodcastDataDbo {
        // The !! throws NullPointerException when d() yields null for the first result.
        return realm.c(PodcastDataDbo::class, "id == $0", key).first().d()!!
    }

    override suspend fun getEpisodes(key: String): List<EpisodeDbo> {
        val podcast = realm.c(PodcastDataDbo::class, "id == $0", key).d().toList()
        // When no podcast matches the key, getEpisodes returns an empty list instead of throwing
        // as getPodcastData does.
        return if (podcast.isNotEmpty()) {
            podcast.first().episodes
        } else {
            emptyList()
        }
    }

    override fun getEpisode(key: String): EpisodeDbo {
        return realm.c(EpisodeDbo::class,"id == $0", key).first().d()!!
    }

    override suspend fun getAllPodcastData(): List<PodcastDataDbo>{
        // "TRUEPREDICATE" matches every object and is also the default query of l_2.c.
        val query = realm.c(PodcastDataDbo::class, "TRUEPREDICATE")
        return query.d().toList()
    }

    override suspend fun savePodcast(post: PodcastDbo) {
        realm.j(SavePostTransaction(post))
    }

    /**
     * Implementing (h_2) -> PodcastDbo lets this object be passed where j expects h_2.() -> R.
     * invoke upserts the post through q with ALL and returns the result, which savePodcast
     * discards.
     */
    private class SavePostTransaction(private val post: PodcastDbo) : (h_2) -> PodcastDbo {

        override fun invoke(write: h_2): PodcastDbo {
            return write.q(post, m_2.ALL)
        }
    }

}
