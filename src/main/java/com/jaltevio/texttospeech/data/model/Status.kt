package com.jaltevio.texttospeech.data.model

/**
 * Conversion status of an article: [status] is "Completed" or "In Progress"; once completed,
 * [info] is the URL of the audio metadata.
 */
data class Status(
    val status: String,
    val info: String,
)
