/*
 * Enumerates the player's states as singleton objects, plus an Error case whose message may be
 * null.
 */
package com.jaltevio.podcast.ui.player.fullscreen

sealed class PodcastPlayerState {
    object Idle : PodcastPlayerState()
    object Started : PodcastPlayerState()
    object Empty : PodcastPlayerState()
    object Loading : PodcastPlayerState()
    object Playing : PodcastPlayerState()
    object Paused : PodcastPlayerState()
    object Stopped : PodcastPlayerState()

    data class Error(val errorMessage: String?) : PodcastPlayerState()
}
