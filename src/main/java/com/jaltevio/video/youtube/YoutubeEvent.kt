/*
 * Lists the player callbacks and setup steps that YoutubeFragment reports, and YoutubeViewModel
 * maps each case to one store intent. Object cases carry no data. The data classes carry the error
 * text, the initialized player with its listeners, or the analytics input.
 */
package com.jaltevio.video.youtube

import com.google.android.youtube.player.YouTubePlayer
import com.jaltevio.video.util.VideoInput

sealed class YoutubeEvent {
    object AdStarted : YoutubeEvent()
    object VideoEnded : YoutubeEvent()
    data class OnVideoError(val message: String) : YoutubeEvent()
    object VideoLoaded : YoutubeEvent()
    object VideoStarted : YoutubeEvent()
    data class OnVideoInitializationSuccess(
        val youTubePlayer: YouTubePlayer,
        val stateChangeListener: YouTubePlayer.PlayerStateChangeListener,
        val fullScreenListener: YouTubePlayer.OnFullscreenListener,
        val videoId: String?,
        val wasRestored: Boolean
    ) : YoutubeEvent()

    data class SetupVideoAnalytics(val videoInput: VideoInput) : YoutubeEvent()
}
