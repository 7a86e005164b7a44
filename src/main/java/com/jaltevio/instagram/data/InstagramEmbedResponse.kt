/*
 * Holds the fields of an oEmbed response as nullable strings, so absent JSON keys become null.
 */
package com.jaltevio.instagram.data

import androidx.annotation.Keep

@Keep
data class InstagramEmbedResponse(
    val version: String?,
    val author_name: String?,
    val provider_name: String?,
    val provider_url: String?,
    val html: String?,
    val thumbnail_url: String?,
    val thumbnail_width: String?,
    val thumbnail_height: String?
) {
    companion object {
        /**
         * EMPTY sets every field to an empty string, and fetchEmbed returns it in place of any
         * error.
         */
        @JvmField
        val EMPTY = InstagramEmbedResponse("", "", "", "", "", "", "", "")
    }
}
