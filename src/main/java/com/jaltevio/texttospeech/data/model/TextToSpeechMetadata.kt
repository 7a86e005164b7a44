/*
 * Both URLs are non-null strings; the player streams the audio one.
 */
package com.jaltevio.texttospeech.data.model

/**
 * Metadata of a converted article: where its artwork and its audio are served.
 */
data class TextToSpeechMetadata(
    val urls: Urls,
) {
    data class Urls(
        val image: String,
        val audio: String,
    )
}
