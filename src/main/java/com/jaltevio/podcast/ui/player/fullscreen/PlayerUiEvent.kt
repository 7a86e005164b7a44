/*
 * Closed set of fullscreen player events, so a when without an else branch must cover every case.
 * Every event except OnSeekBarStartTouched carries the objects or values it acts on.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat

sealed class PlayerUiEvent {
    /**
     * Browser and description may be null, so whatever handles this event must cope with either
     * one missing.
     */
    data class SetupPodcastPlayer(
        val mediaBrowserCompat: MediaBrowserCompat?,
        val mediaDescription: MediaDescriptionCompat?,
        val openedFromCard: Boolean,
        val playerImageWidth: Int
    ) : PlayerUiEvent()

    data class LoadPodcast(val mediaController: MediaControllerCompat) :
        PlayerUiEvent()

    /**
     * Unlike the other events, this one allows a null controller.
     */
    data class UnregisterCallback(val mediaController: MediaControllerCompat?) :
        PlayerUiEvent()

    data class OnSkipToPreviousClicked(val mediaController: MediaControllerCompat) :
        PlayerUiEvent()

    data class OnSkipToNextClicked(val mediaController: MediaControllerCompat) :
        PlayerUiEvent()

    data class OnSeekForwardClicked(val mediaController: MediaControllerCompat) :
        PlayerUiEvent()

    data class OnSeekBackwardClicked(val mediaController: MediaControllerCompat) :
        PlayerUiEvent()

    data class OnPlayOrPauseButtonClicked(
        val mediaController: MediaControllerCompat,
        val showId: String
    ) : PlayerUiEvent()

    /**
     * Carries no payload, because the seek position arrives only with OnSeekBarStopTouched.
     */
    data object OnSeekBarStartTouched : PlayerUiEvent()

    data class OnSeekBarStopTouched(
        val mediaController: MediaControllerCompat,
        val progress: Int
    ) : PlayerUiEvent()
}
