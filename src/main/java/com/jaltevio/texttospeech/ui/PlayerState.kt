/*
 * Player states that match the cases of LoadState, with ReadyToPlay carrying the article and its
 * metadata in place of Loaded, plus an added Finished state.
 */
package com.jaltevio.texttospeech.ui

import com.jaltevio.texttospeech.data.model.TextToSpeechMetadata

sealed class PlayerState {
    object Idle : PlayerState()
    object Loading : PlayerState()
    data class Error(val throwable: Throwable) : PlayerState()
    data class ReadyToPlay(
        val articleId: String,
        val articleTitle: String,
        val metadata: TextToSpeechMetadata
        ) : PlayerState()
    object Stopped : PlayerState()
    object Finished : PlayerState()
}
