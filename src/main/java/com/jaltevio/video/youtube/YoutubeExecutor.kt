/*
 * Runs the side effects of the YouTube player store on top of VideoExecutor. At startup the Init
 * action sends the configured YouTube license to the reducer as a SetupPlayer message. After that,
 * each intent either configures a YouTubePlayer or launches an analytics call with the shared
 * videoData. initVideo fills videoData from a VideoInput, and setDuration completes it once a
 * video loads.
 */
package com.jaltevio.video.youtube

import analytics2.VideoAnalyticsEvents
import app.video.VideoExecutor
import com.google.android.youtube.player.YouTubePlayer
import com.jaltevio.video.util.VideoInput
import config.teaser.FlavorConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class YoutubeExecutor(
    private val mainContext: CoroutineDispatcher,
    private val analytics: VideoAnalyticsEvents,
    private val flavorConfig: FlavorConfig
) : VideoExecutor<YoutubeContract.Intent2, YoutubeAction, YoutubeContract.State, PlayerAction, Nothing>(
    mainContext,
    analytics,
    flavorConfig
) {
    override fun getPlayerType(): String = "youtube"

    override fun handleAction(action: YoutubeAction, getState: () -> YoutubeContract.State) {
        // Only Init is handled, and any other action is ignored.
        if (action is YoutubeAction.Init) {
            dispatch(PlayerAction.SetupPlayer(flavorConfig.youtubeLicense))
        }
    }

    override fun handleIntent(
        intent: YoutubeContract.Intent2,
        getState: () -> YoutubeContract.State
    ) {
        // Each intent maps to exactly one call.
        when (intent) {
            is YoutubeContract.Intent2.SetupVideoAnalytics -> handleVideoInput(intent.videoInput)
            is YoutubeContract.Intent2.SetupPlayer -> setupPlayer(
                intent.youTubePlayer,
                intent.stateChangeListener,
                intent.fullScreenListener,
                intent.videoId,
                intent.wasRestored
            )
            YoutubeContract.Intent2.TrackVideoAdStart -> trackVideoAdStart()
            YoutubeContract.Intent2.ReleasePlayer -> trackVideoCompleted()
            YoutubeContract.Intent2.PausePlayer -> trackVideoContentStart()
            is YoutubeContract.Intent2.TrackVideoError -> trackVideoError(intent.message)
            YoutubeContract.Intent2.ClosePlayer -> trackVideoLoad()
        }
    }

    private fun trackVideoAdStart() {
        // The call runs in a coroutine on scope, so handleIntent returns before the event is sent.
        scope.launch {
            analytics.trackVideoAdStart(videoData)
        }
    }

    private fun setupPlayer(
        youTubePlayer: YouTubePlayer,
        stateChangeListener: YouTubePlayer.PlayerStateChangeListener,
        fullScreenListener: YouTubePlayer.OnFullscreenListener,
        videoId: String?,
        wasRestored: Boolean
    ) {
        // Fullscreen and the default style are set before loadVideo, and the video starts at 0 ms.
        youTubePlayer.apply {
            setFullscreen(true)
            setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
            setFullscreenControlFlags(10)
            loadVideo(videoId, 0)
            setOnFullscreenListener(fullScreenListener)
            // videoData.duration is set once the video has loaded, when durationMillis holds the
            // new video's length.
            setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener by stateChangeListener {
                // Every other callback goes straight to stateChangeListener through delegation.
                // Here the duration is recorded first, so the caller's onLoaded already sees it in
                // videoData.
                override fun onLoaded(loadedId: String?) {
                    setDuration(durationMillis)
                    stateChangeListener.onLoaded(loadedId)
                }
            })
        }
    }

    // Video Analytics
    private fun handleVideoInput(videoInput: VideoInput) {
        initVideo(videoInput)
    }

    private fun setDuration(videoDuration: Int) {
        // Converts milliseconds to whole seconds by integer division, so 90500 becomes 90, and a
        // zero length stays 0.
        videoData.duration = if (videoDuration != 0) videoDuration / 1000 else 0
    }

}
