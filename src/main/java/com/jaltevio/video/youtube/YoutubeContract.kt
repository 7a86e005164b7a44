/*
 * Declares the contract of the YouTube player store: it takes Intent2 values, exposes State and
 * emits no labels. State starts as Idle and becomes Initializing once a license is known, and each
 * intent asks the executor to configure the player or report a video analytics event.
 */
package com.jaltevio.video.youtube

import com.arkivanov.mvikotlin.core.store.Store
import com.google.android.youtube.player.YouTubePlayer
import com.jaltevio.video.util.VideoInput
import com.jaltevio.video.youtube.YoutubeContract.Intent2
import com.jaltevio.video.youtube.YoutubeContract.State

interface YoutubeContract : Store<Intent2, State, Nothing> {
  sealed class State {
        object Idle : State()
        data class Initializing(val license: String) : State()
    }

    sealed class Intent2 {
        /**
         * Carries the player and listeners to configure, plus the id of the video to load, which
         * may be null.
         */
        data class SetupPlayer(
            val youTubePlayer: YouTubePlayer,
            val stateChangeListener: YouTubePlayer.PlayerStateChangeListener,
            val fullScreenListener: YouTubePlayer.OnFullscreenListener,
            val videoId: String?,
            val wasRestored: Boolean
        ) : Intent2()
        data class SetupVideoAnalytics(val videoInput: VideoInput) : Intent2()
        object TrackVideoAdStart : Intent2()
        object ReleasePlayer : Intent2()
        object PausePlayer : Intent2()
        data class TrackVideoError(val message: String) : Intent2()
        object ClosePlayer : Intent2()
    }
}
