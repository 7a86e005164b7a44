/*
 * Digest response plus two helpers over its included articles.
 */
package com.jaltevio.data.news.remote.model

import com.alsazo.remote.model.ArticleResponse

/**
 * The news digest: a summary and the digest's articles, each included as one article response
 * (as in a topic's teaser list).
 */
data class WelveRixResponseDto(
    val summary: Summary,
    val included: List<ArticleResponse>?
) {
    data class Summary(val leadText: String?)

    /**
     * An empty list when included is null.
     */
    val includedSafe: List<ArticleResponse> get() = included.orEmpty()

    /**
     * Passes included on unchanged, so a null list stays null in the TopicResponseDto.
     */
    fun toTopicResponse() = TopicResponseDto(included)
}
