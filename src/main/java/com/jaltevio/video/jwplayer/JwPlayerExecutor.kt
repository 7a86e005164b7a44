/*
 * Turns player intents into analytics calls and view commands for the JW Player screen, on top of
 * a shared video executor base. A SetupPlayer intent builds a one-item playlist that starts on its
 * own and emits it as PlayVideo. Playback lifecycle intents call the base tracking methods, and
 * some of them also emit Paused or Finish. A private retry flag, set by PauseRequest and cleared
 * by a tracked error, decides whether Resume emits Loading or Idle.
 */
package com.jaltevio.video.jwplayer

import analytics2.VideoAnalyticsEvents
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.jaltevio.video.util.VideoInput
import config.teaser.FlavorConfig
import app.video.VideoExecutor as StoreLifecycle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class JwPlayerExecutor(
    private val mainContext: CoroutineDispatcher,
    private val analytics: VideoAnalyticsEvents,
    private val flavorConfig: FlavorConfig,
) : StoreLifecycle<
    JwPlayerContract.Intent2,
    VideoAction,
    JwPlayerContract.State,
    StoreMessage,
    JwPlayerContract.Command
>(mainContext, analytics, flavorConfig) {

    // Set by PauseRequest and cleared only in trackVideoError. Resume reads it but leaves it
    // unchanged.
    private var retryPending: Boolean = false

    private fun buildPlayerConfig(
        videoInput: VideoInput,
        contentUrl: String
    ): PlayerConfig {
        val media = videoInput.media
        val mediaId = media.mediaId
        val title = media.title
        val posterUrl = videoInput.article.imageUrl
        // Without a file URL of its own, the media is played from the content URL template.
        val fileUrl = media.url.ifEmpty { String.format(contentUrl, mediaId) }
        val playlistItem: PlaylistItem = PlaylistItem.Builder()
            .file(fileUrl)
            .title(title)
            .image(posterUrl)
            .build()

        // With autostart and preload on, playback begins as soon as the view applies this config,
        // with no separate play command.
        return PlayerConfig.Builder()
            .playlist(listOf(playlistItem))
            .autostart(true)
            .preload(true)
            .build()
    }

    private fun restorePlayback() {
        if (retryPending) {
            emitCommand(JwPlayerContract.Command.Loading)
        } else {
            emitCommand(JwPlayerContract.Command.Idle)
        }
    }

    private fun setupPlayer(
        videoInput: VideoInput,
        contentUrl: String,
    ) {
        initVideo(videoInput = videoInput)
        emitCommand(JwPlayerContract.Command.PlayVideo(playerConfig = buildPlayerConfig(videoInput = videoInput, contentUrl = contentUrl)))
    }

    private fun trackVideoProgress(videoMetadataId: Int) {
        // Tracking runs in a coroutine, so the intent handler returns without waiting for the
        // analytics call.
        scope.launch {
            // The value that arrives as videoMetadataId is passed on as the milestone percentage.
            analytics.trackVideoMilestones(
                videoAnalyticsData = videoAnalyticsData,
                percentage = videoMetadataId
            )
        }
    }

    override fun handleAction(action: VideoAction, getState: () -> JwPlayerContract.State) {
        // Only Init is handled. It emits the flavor's login config as a StoreMessage.
        when (action) {
            is VideoAction.Init -> emit(StoreMessage.Intent2(licenceConfig = flavorConfig.loginConfig()))
            else -> Unit
        }
    }

    override fun handleIntent(intent: JwPlayerContract.Intent2, getState: () -> JwPlayerContract.State) {
        when (intent) {
            is JwPlayerContract.Intent2.SetupPlayer -> setupPlayer(intent.videoInput, intent.contentUrl)
            JwPlayerContract.Intent2.Start -> trackVideoCompleted()
            JwPlayerContract.Intent2.Pause -> trackVideoContentStart()
            is JwPlayerContract.Intent2.TrackVideoError -> trackVideoError(message = intent.message)
            JwPlayerContract.Intent2.Stop -> trackVideoLoad()
            is JwPlayerContract.Intent2.TrackVideoProgress -> trackVideoProgress(videoMetadataId = intent.videoMetadataId)
            // This only records the flag. No command is emitted until Resume arrives.
            JwPlayerContract.Intent2.PauseRequest -> retryPending = true
            JwPlayerContract.Intent2.Resume -> restorePlayback()
        }
    }

    override fun getPlayerType(): String = "jwplayer"

    override fun trackVideoCompleted() {
        super.trackVideoCompleted()
        emitCommand(JwPlayerContract.Command.Finish)
    }

    override fun trackVideoContentStart() {
        super.trackVideoContentStart()
        emitCommand(JwPlayerContract.Command.Paused)
    }

    override fun trackVideoError(message: String) {
        super.trackVideoError(message)
        retryPending = false
    }
}
