/*
 * Forwards each video-player callback to a single Firebase podcast event, and keeps no state
 * between calls. Five of the seven callbacks log with an empty Bundle. onReplay attaches its flag
 * as from_beginning, and onMinutesPlayed attaches its count as minutes_played.
 */
package analytics.tracking

import app.util4.EventParamsBuilder
import analytics2.VideoPlayerEvents
import android.os.Bundle

class PodcastAnalyticsAccessor(private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository)
    : VideoPlayerEvents {

    override fun onPlay() {
        firebaseAnalyticsRepository.logEvent("apps_podcasts_player_open", Bundle.EMPTY)
    }

    override fun onPause() {
        firebaseAnalyticsRepository.logEvent("apps_podcasts_completed", Bundle.EMPTY)
    }

    override fun onReplay(playFromBeginning: Boolean) {
        val params = EventParamsBuilder()
            .putBoolean("from_beginning", playFromBeginning)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_podcasts_started", params)
    }

    override fun onVideoEnded() {
        firebaseAnalyticsRepository.logEvent("apps_podcasts_skip_previous", Bundle.EMPTY)
    }

    override fun onBuffering() {
        firebaseAnalyticsRepository.logEvent("apps_podcasts_seek", Bundle.EMPTY)
    }

    override fun onMinutesPlayed(minutesPlayed: Int) {
        // minutesPlayed goes to putInt as passed, with no rounding or range check here, so 0 or a
        // negative value is not filtered out.
        val params = EventParamsBuilder()
            .putInt("minutes_played", minutesPlayed)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_podcasts_paused", params)
    }

    override fun onMuted() {
        firebaseAnalyticsRepository.logEvent("apps_podcasts_skip_next", Bundle.EMPTY)
    }

}
