/*
 * Immutable holder for one Taboola recommendation and its thumbnails, with every scalar kept as a
 * String. @Keep stops code shrinking from removing or renaming these classes.
 */
package com.jaltevio.taboola.data

import androidx.annotation.Keep

@Keep
data class TaboolaRecommendation(
    val thumbnail: List<Thumbnail>,
    val name: String,
    val type: String,
    val created: String,
    val branding: String,
    val duration: String,
    val categories: List<String>,
    val views: String,
    val origin: String,
    val id: String,
    val url: String
) {

    @Keep
    data class Thumbnail(
        val url: String,
        val width: String,
        val height: String
    )
}
