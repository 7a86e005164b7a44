/*
 * Factory functions that build podcast playback helpers from a Context, plus a settable activity
 * class for the service session.
 */
package app.di4

import android.content.Context
import com.jaltevio.podcast.ui.list.PodcastMediaMapper
import app.mediaplayer.PlayerErrorFormatter
import podcast.media.ImageUrlProcessor
import podcast.media.PodcastImageUrlProvider
import podcast.media.Source

object PodcastServiceModule {

  /**
   * This must be assigned before it is first read; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var serviceSessionActivity: Class<*>

  fun createAudioController(
    context: Context
  ): PlayerErrorFormatter {
    return PlayerErrorFormatter(context)
  }

  fun createPodcastService(context: Context): ImageUrlProcessor {
    return PodcastImageUrlProvider(context)
  }

  fun createPodcastMapper(context: Context): Source {
    return Source.DefaultMediaMetadataMapper(context)
  }

  /** Exposes the podcast mapper as a [PodcastMediaMapper]. */
  fun createPodcastMediaMapper(podcastMapper: Source): PodcastMediaMapper {
    // This is an unchecked cast: a Source that does not also implement PodcastMediaMapper throws
    // ClassCastException here.
    return podcastMapper as PodcastMediaMapper
  }
}
