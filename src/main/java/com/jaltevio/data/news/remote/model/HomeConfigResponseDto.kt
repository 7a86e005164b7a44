/*
 * Data read from the home config document. Each Home entry names one topic by key, group and URL,
 * and meta and ads reuse types nested in AppConfigResponseDto.
 */
package com.jaltevio.data.news.remote.model

/**
 * The home feed config document: the topics the home feed shows, in order, with how many of each
 * topic's teasers it presents.
 */
data class HomeConfigResponseDto(
    val home: List<Home>,
    val meta: AppConfigResponseDto.Meta
) {
    data class Home(
        val key: String,
        val name: String,
        val groupKey: String,
        val url: String,
        val ads: AppConfigResponseDto.Ads,
        val presentingCount: Int
    )
}
