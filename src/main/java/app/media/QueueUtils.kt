/*
 * Builds media session queues from a podcasts provider and finds positions in them. Both create
 * functions pass their tracks to buildQueue, which copies each track's metadata and numbers queue
 * ids from zero in iteration order. The index helpers search a queue linearly.
 */
package app.media

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import logging.Logger
import podcast.model.PodcastsProvider

object QueueUtils {

    // maximum number of items in a random queue
    private const val MEDIA_CHOOSE_COUNT = 10

    private fun buildQueue(
        tracks: Iterable<MediaMetadataCompat>
    ): List<MediaSessionCompat.QueueItem> {
        // build queue in order of iteration

        val queue = ArrayList<MediaSessionCompat.QueueItem>()
        // Ids match positions, so in a queue built here the third track has queueId 2, and
        // indexOfQueueId returns that id unchanged.
        var id = 0

        for (src in tracks) {
            // deep clone
            val metadata = MediaMetadataCompat.Builder(src).build()
            queue.add(MediaSessionCompat.QueueItem(metadata.description, id++.toLong()))
        }

        return queue
    }

    /**
     * Returns -1 when no item matches, and isValidIndex rejects that value.
     */
    fun indexOfQueueId(queue: Iterable<MediaSessionCompat.QueueItem>, queueId: Long): Int {
        for ((index, item) in queue.withIndex()) {
            if (queueId == item.queueId) {
                return index
            }
        }
        return -1
    }

    fun indexOfMediaId(queue: Iterable<MediaSessionCompat.QueueItem>, mediaId: String): Int {
        for ((index, item) in queue.withIndex()) {
            if (mediaId == item.description.mediaId) {
                return index
            }
        }
        return -1
    }

    fun createPodcastQueue(podcastsProvider: PodcastsProvider): List<MediaSessionCompat.QueueItem> {
        return buildQueue(podcastsProvider.getMediaList())
    }

    /**
     * Keeps the first MEDIA_CHOOSE_COUNT items in the order getAllMedia yields them, so fewer
     * items give a shorter queue and none give an empty one.
     */
    fun createRandomQueue(podcastsProvider: PodcastsProvider): List<MediaSessionCompat.QueueItem> {
        val result = ArrayList<MediaMetadataCompat>(MEDIA_CHOOSE_COUNT)
        for (item in podcastsProvider.getAllMedia()) {
            if (result.size == MEDIA_CHOOSE_COUNT) {
                break
            }
            result.add(item)
        }

        Logger.log("getRandomQueue: result.size=%s", result.size)

        return buildQueue(result)
    }

    fun isValidIndex(index: Int, queue: List<MediaSessionCompat.QueueItem>?): Boolean {
        return queue != null && index >= 0 && index < queue.size
    }
}
