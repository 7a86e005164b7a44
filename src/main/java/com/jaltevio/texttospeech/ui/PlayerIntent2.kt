package com.jaltevio.texttospeech.ui

/**
 * Events emitted by the player view.
 */
sealed class PlayerIntent2 {
    /** Start playing [articleId]. */
    data class PlayTrack(val articleId: String, val articleTitle: String) : PlayerIntent2()

    /**
     * Pause needs no id; it applies to the current track.
     */
    object Pause : PlayerIntent2()

    /** Stop playback. */
    data class StopTrack(val articleId: String) : PlayerIntent2()
}
