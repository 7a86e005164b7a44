/*
 * States the player executor emits while a text-to-speech request runs: idle, loading, loaded with
 * its fetched metadata, failed with its error, or stopped.
 */
package com.jaltevio.texttospeech.ui

import com.jaltevio.texttospeech.data.model.TextToSpeechMetadata

sealed class LoadState {
    object Idle : LoadState()
    object Loading : LoadState()
    data class Error(val error: Throwable) : LoadState()
    data class Loaded(
        val articleId: String,
        val articleTitle: String,
        val metadata: TextToSpeechMetadata,
    ) : LoadState()
    object Stopped: LoadState()
}
