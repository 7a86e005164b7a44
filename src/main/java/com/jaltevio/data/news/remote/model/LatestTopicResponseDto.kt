package com.jaltevio.data.news.remote.model

import com.alsazo.remote.model.ArticleResponse

/**
 * The latest articles across the selected topics, with the offsets of the result pages.
 */
data class LatestTopicResponseDto(
    val articles: List<ArticleResponse>,
    val allPaginationOffsets: List<String>,
    val paginationOffset: String?
)
