/*
 * Translates intents from the full-screen podcast player into media controller transport commands,
 * and turns callbacks from a position tracker into UI updates and player states. handleIntent
 * routes each Action: SetupPodcastPlayer stores the description, card flag, image width and
 * browser and renders a placeholder screen, and LoadPodcast attaches playerListener so metadata,
 * playback state and position changes come back through dispatchState and dispatchAction. The
 * openedFromCard flag is shared by the listener and playOrPause. While it is set, listener
 * callbacks are ignored. It is cleared when the playing metadata carries the stored media id, or
 * when the user presses play, which starts playback from that id. Position updates start on play
 * and seek, and stop on pause and Dismiss.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import analytics2.VideoPlayerEvents
import app.date.DateFormatting
import app.mediaplayer.PlayerErrorFormatter
import com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerContract.Action
import com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerContract.Outcome
import com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerContract.UiUpdate
import podcast.media.ImageUrlProcessor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import mvi.BaseExecutor

class PodcastPlayerExecutor constructor(
    val analytics: VideoPlayerEvents,
    private val imageUrlProcessor: ImageUrlProcessor,
    val errorMapper: PlayerErrorFormatter,
    val mainContext: CoroutineDispatcher
) :
    BaseExecutor<Action, PodcastPlayerAction, Outcome, PodcastPlayerState, UiUpdate>(mainContext) {

    /**
     * Receives playerListener on LoadPodcast and is detached on UnregisterCallback; its position
     * updates are toggled by play, pause, seek and Dismiss.
     */
    private var player = PlayerPositionTracker()

    /**
     * Set by initialize; while true, every listener callback returns early, and playOrPause starts
     * playback by media id instead of toggling.
     */
    private var openedFromCard = false
    /**
     * Its mediaId is what isSameShow compares against and what playFromMediaId requests.
     */
    private var mediaDescription: MediaDescriptionCompat? = null
    /**
     * Passed to imageUrlProcessor so the artwork URL is built for this width; it stays 0 until
     * initialize runs.
     */
    private var playerImageWidth = 0
    private var mediaBrowser: MediaBrowserCompat? = null


    /**
     * Returns an empty string when the description has no iconUri; only a non-empty URI is passed
     * through imageUrlProcessor with the width.
     */
    private fun buildImageUrl(description: MediaDescriptionCompat, playerImageWidth: Int): String {
        var url = description.iconUri?.toString() ?: ""
        if (!TextUtils.isEmpty(url)) {
            url = imageUrlProcessor.playerImageUrl(url, playerImageWidth)
        }
        return url
    }

    private val playerListener = object : PlayerPositionTracker.ProgressCallback {
        // A ready signal from the tracker only switches the screen to its empty state; metadata
        // and state callbacks fill it later.
        override fun onReady() {
            dispatchState(UiUpdate.ShowEmpty)
        }

        override fun onMetadata(metadata: MediaMetadataCompat?) {
            if (metadata == null) return
            // A match means the card's media is now the one playing, so read-only mode ends and
            // this and later callbacks update the screen.
            if (isSameShow(metadata)) {
                openedFromCard = false
                dispatchState(UiUpdate.SetReadOnlyMode(false))
            }
            if (openedFromCard) {
                Logger.instance.log("#onMetadataChanged: Opened from card, doing nothing")
                return
            }
            // The duration is read as milliseconds and narrowed to Int; the raw value sets the
            // seek bar range, while the formatted text is shown next to it.
            val durationMillis: Int = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt()
            val duration = DateFormatting.formatMinutes(durationMillis)
            // Read from a custom metadata key; getString gives null when the key is absent, and
            // that null is passed on as the timestamp.
            val timestamp = metadata.getString("__TIMESTAMP__")
            val media = metadata.description
            // The flag is true when the stored value is 1; getLong returns 0 for a missing key,
            // which reads as not explicit.
            val isExplicit = metadata.getLong("__IS_EXPLICIT__").toInt() == 1
            // The show id comes from the display subtitle key and is asserted non-null before it
            // reaches the UI.
            val podcastShowID = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
            // Dispatch order is text first, then artwork, then seek bar duration.
            dispatchState(UiUpdate.SetMediaDescription(media.title, media.description, timestamp, duration, isExplicit, podcastShowID!!))
            val imageUrl = buildImageUrl(media!!, playerImageWidth)
            dispatchState(UiUpdate.SetImage(imageUrl))
            dispatchState(UiUpdate.SetSeekBarDuration(durationMillis, duration))
        }

        override fun onPlaybackState(state: PlaybackStateCompat?) {
            Logger.instance.log("#onStateChanged: %s", state!!.state)

            if (openedFromCard) {
                Logger.instance.log("#onStateChanged: Opened from card, doing nothing")
                return
            }

            // Only the listed states become player states; any other state is logged, yet the skip
            // buttons below are still updated.
            when (state.state) {
                PlaybackStateCompat.STATE_PLAYING -> {
                    dispatchAction(PodcastPlayerState.Playing)
                }
                PlaybackStateCompat.STATE_PAUSED -> {
                    dispatchAction(PodcastPlayerState.Paused)
                }
                PlaybackStateCompat.STATE_NONE, PlaybackStateCompat.STATE_STOPPED -> {
                    dispatchAction(PodcastPlayerState.Empty)
                }
                PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_CONNECTING ->
                    dispatchAction(PodcastPlayerState.Loading)
                PlaybackStateCompat.STATE_ERROR -> {
                    dispatchAction(PodcastPlayerState.Error(errorMapper.format(state)))
                }
                else -> {
                    Logger.instance.log("Unhandled state %s", state.state)
                }
            }
            // actions is a bitmask, and each skip button is shown only when its bit is set; for
            // example, actions containing only ACTION_SKIP_TO_NEXT show next and hide previous.
            val actions = state.actions
            dispatchState(UiUpdate.SetSkipNextVisible(actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L))
            dispatchState(UiUpdate.SetSkipPreviousVisible(actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L))
        }

        override fun onPosition(currentPosition: Int) {
            if (openedFromCard) {
                Logger.instance.log("#onProgressChanged: Opened from card, doing nothing")
                return
            }
            dispatchState(UiUpdate.SetSeekBarProgress(currentPosition))
        }

        // True when the player's current media has the same id as the one this screen was set up with
        private fun isSameShow(metadataCompat: MediaMetadataCompat): Boolean {
            return (mediaDescription != null && mediaDescription!!.mediaId != null)
                    && (metadataCompat.description != null && metadataCompat.description.mediaId != null)
                    && (metadataCompat.description.mediaId == mediaDescription!!.mediaId)
        }
    }

    /**
     * With no controller, the screen shows loading and nothing else happens. In card mode, the
     * first press starts the stored media id with the show id in the extras. Otherwise the current
     * state is toggled.
     */
    private fun playOrPause(browser: MediaControllerCompat?, podcastId: String) {
        if (browser == null) {
            dispatchState(UiUpdate.ShowLoading)
            return
        }

        if (openedFromCard) {
            Logger.instance.log("#onPlayOrPause: Opened from card, play from media id")
            openedFromCard = false
            browser.transportControls.playFromMediaId(mediaDescription?.mediaId, Bundle().apply { putString("showId", podcastId) })
            dispatchState(UiUpdate.SetReadOnlyMode(false))
            return
        }

        // Nothing happens when the controller reports no playback state. BUFFERING counts as
        // playing, so a press pauses; STOPPED counts as paused, so a press plays.
        browser.playbackState?.let { state ->
            val controller = browser.transportControls
            when (state.state) {
                PlaybackStateCompat.STATE_PLAYING,
                PlaybackStateCompat.STATE_BUFFERING -> {
                    controller.pause()
                    player.stopPositionUpdates()
                }
                PlaybackStateCompat.STATE_PAUSED,
                PlaybackStateCompat.STATE_STOPPED -> {
                    controller.play()
                    player.startPositionUpdates()
                }
                else -> Logger.instance.log("onClick with state %s", state.state)
            }
        }
    }

    /**
     * Moves back 10 seconds and clamps at zero: position 25000 ms seeks to 15000, and position
     * 4000 ms gives -6000, which becomes 0.
     */
    private fun seekBackward(browser: MediaControllerCompat) {
        browser.transportControls.run {
            val seekTo = browser.playbackState.position - 10 * 1000
            seekTo(if (seekTo < 0) 0 else seekTo)
        }
    }

    /**
     * Reached from Dismiss; it stops position updates but leaves the listener attached, which
     * UnregisterCallback removes.
     */
    private fun stopProgressUpdates() {
        player.stopPositionUpdates()
    }

    /**
     * progress is the seek bar value, in the same milliseconds that onMetadata used for the bar's
     * duration; position updates restart after the drag ends.
     */
    private fun seekTo(mediaBrowser: MediaControllerCompat, progress: Int) {
        mediaBrowser.transportControls.seekTo(progress.toLong())
        player.startPositionUpdates()
    }

    /**
     * Adds 10 seconds to the current position: 25000 ms seeks to 35000.
     */
    private fun seekForward(browser: MediaControllerCompat) {
        browser.transportControls.run {
            seekTo(browser.playbackState.position + 10 * 1000)
        }
    }

    private fun skipToNext(browser: MediaControllerCompat) {
        browser.transportControls.skipToNext()
    }

    private fun skipToPrevious(browser: MediaControllerCompat) {
        browser.transportControls.skipToPrevious()
    }

    /**
     * Stores the fields the listener and playOrPause read, then renders a placeholder: title and
     * description only, no timestamp or duration, explicit true and an empty show id, until
     * onMetadata supplies real values. The image is null when there is no description.
     */
    private fun initialize(mediaBrowser: MediaBrowserCompat?, mediaDescription: MediaDescriptionCompat?, openedFromCard: Boolean, playerImageWidth: Int) {
        this.mediaDescription = mediaDescription
        this.openedFromCard = openedFromCard
        this.playerImageWidth = playerImageWidth
        this.mediaBrowser = mediaBrowser

        dispatchState(
            UiUpdate.SetMediaDescription(
                mediaDescription?.title,
                mediaDescription?.description,
                null, null, true, ""
            )
        )

        dispatchState(
            UiUpdate.SetImage(
                mediaDescription?.let { buildImageUrl(it, playerImageWidth) }
            )
        )
        dispatchState(UiUpdate.SetReadOnlyMode(openedFromCard))
        dispatchState(UiUpdate.ShowContent)
    }

    /**
     * Collects the flow on mainContext inside scope, and every emission shows the content again;
     * values are ignored.
     */
    private fun connectService(mediaBrowser: MediaBrowserCompat?, connection: Flow<Any?>) {
        this.mediaBrowser = mediaBrowser
        scope.launch {
            withContext(mainContext) {
                // Every emission of the connection flow shows the content again
                connection.collect {
                    dispatchState(UiUpdate.ShowContent)
                }
            }
        }
    }

    /**
     * A Play action records the analytics event and emits the Started state.
     */
    override fun handleAction(action: PodcastPlayerAction, getState: () -> Outcome) {
        when (action) {
            is PodcastPlayerAction.Play -> {
                analytics.onPlay()
                dispatchAction(PodcastPlayerState.Started)
            }
        }
    }

    /**
     * Routes each UI intent to its helper; most helpers take the controller carried by the intent,
     * not a stored one.
     */
    override fun handleIntent(intent: Action, getState: () -> Outcome) {
        when (intent) {
            is Action.OnPlayOrPause -> playOrPause(intent.mediaController, intent.showId)
            is Action.OnSeekBarStop -> seekTo(intent.mediaController, intent.progress)
            is Action.OnSeekForward -> seekForward(intent.mediaController)
            is Action.OnSkipToNext -> skipToNext(intent.mediaController)
            is Action.OnSkipToPrevious -> skipToPrevious(intent.mediaController)
            is Action.OnSeekBackward -> seekBackward(intent.mediaController)
            Action.Dismiss -> stopProgressUpdates()
            is Action.LoadPodcast -> player.attach(intent.mediaController, playerListener)
            is Action.UnregisterCallback -> player.detach(intent.mediaController)
            is Action.SetupPodcastPlayer -> initialize(intent.mediaBrowserCompat, intent.mediaDescription, intent.openedFromCard, intent.playerImageWidth)
            is Action.ConnectService -> connectService(intent.mediaBrowser, intent.onConnectedListener)
        }
    }
}
