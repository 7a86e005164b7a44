/*
 * Maps Podcast episodes and podcasts into MediaMetadataCompat records. DefaultMediaMetadataMapper
 * builds episode metadata in toMediaMetadata and podcast metadata in buildPodcastMetadata, and its
 * PodcastMediaMapper overrides delegate to those, so both interfaces yield identical records.
 */
package podcast.media

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import app.podcast.Podcast
import com.jaltevio.podcast.ui.list.PodcastMediaMapper

interface Source {
    /**
     * Declared nullable, though the default mapper returns a non-null result.
     */
    fun toMediaMetadata(episode : Podcast.Episode) : MediaMetadataCompat?

    class DefaultMediaMetadataMapper(
        private val context: Context
    ) : Source,
        PodcastMediaMapper {


        override fun toMediaMetadata(episode : Podcast.Episode): MediaMetadataCompat {
            // The publish date and explicit flag go under custom string keys; the flag is stored
            // as a long, 1 for explicit and 0 otherwise, and duration is widened to a long.
            return MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, episode.id)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, episode.url)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, episode.name)
                .putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION,
                    episode.fullDescription
                )
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, episode.channelName)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, episode.duration.toLong())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, episode.imageURL)
                .putString("__TIMESTAMP__", episode.publishedDate)
                .putLong("__IS_EXPLICIT__", if (episode.isExplicit) 1 else 0)
                .build()
        }

        // Delegates so both mapper entry points stay in step.
        override fun episodeToMetadata(episode : Podcast.Episode) : MediaMetadataCompat {
            return toMediaMetadata(episode = episode)
        }


        fun buildPodcastMetadata(
            podcast : Podcast
        ): MediaMetadataCompat {
            // The channel image URL fills both the media URI and album art keys; no duration or
            // description is set.
            return MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, podcast.id)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, podcast.channelImageURL)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, podcast.channelName)
                .putString(
                    MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                    podcast.channelImageURL
                )
                .build()
        }

        override fun podcastToMetadata(podcast : Podcast) : MediaMetadataCompat {
            return buildPodcastMetadata(podcast)
        }
    }
}
