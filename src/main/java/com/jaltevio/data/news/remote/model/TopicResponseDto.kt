package com.jaltevio.data.news.remote.model

import com.alsazo.remote.model.ArticleResponse

/**
 * A topic's teaser list: each included item is one article response.
 */
data class TopicResponseDto(
    val included: List<ArticleResponse>?
)
