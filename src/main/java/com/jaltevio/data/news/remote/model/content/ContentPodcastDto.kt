/*
 * Podcast episode content in which duration is the one attribute that is neither nullable nor
 * defaulted, so it must always be supplied. Title, URLs, image, category and date may all be null.
 */
package com.jaltevio.data.news.remote.model.content

import java.io.Serializable

/**
 * Content holding a podcast episode.
 */
data class ContentPodcastDto(
    val data: Data
) : ArticleContentDto() {

    data class Data(val type: String, val id: Any?, val attributes: Attributes) : Serializable

    data class Attributes(
        val duration: Int,
        val title: String?,
        val description: String?,
        val podcastUrl: String?,
        val episodeImage: String?,
        val category: String?,
        val publishedDate: String?
    ) : Serializable

    override val type: Type
        get() = Type.Podcast

    override fun isValid(): Boolean = true
}
