/*
 * Chooses the media browser controller by the tracking flag. When tracking is enabled it wraps the
 * context as a podcast controller; otherwise it falls back to a shallow controller.
 */
package app.di4

import android.content.Context
import app.content.repository.AppConfig
import mediaplayer.MediaBrowserController
import app.mediaplayer.PodcastMediaController
import app.mediaplayer.ShallowMediaBrowserController
import podcastplayer.PodcastMediaBrowserController

/** Provides [MediaBrowserController] instances depending on the app configuration. */
class ConfigAwareProviderFactory {

  fun createAudioHelper(
    configRepository: AppConfig,
    context: Context
  ): MediaBrowserController {
    return if (configRepository.isTrackingEnabled()) {
      // The context must also implement PodcastMediaBrowserController; otherwise this cast throws
      // ClassCastException.
      PodcastMediaController(context as PodcastMediaBrowserController)
    } else {
      ShallowMediaBrowserController()
    }
  }

}
