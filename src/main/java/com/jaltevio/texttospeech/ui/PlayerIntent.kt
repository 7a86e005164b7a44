/*
 * Requests the player executor handles: return to idle, play an article from a publisher, or stop
 * an article by its id.
 */
package com.jaltevio.texttospeech.ui

sealed class PlayerIntent {
    object Reset : PlayerIntent()
    data class PlayArticle(
        val articleId: String,
        val articleTitle: String,
        val publisher: String,
    ) : PlayerIntent()

    data class StopArticle(
        val articleId: String,
    ) : PlayerIntent()
}
