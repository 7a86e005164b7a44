/*
 * Plain data read from the topics config, nesting the topics inside their groups.
 */
package com.jaltevio.data.news.remote.model

/**
 * The topics config document: every topic the app knows, in its groups.
 */
data class TopicConfigResponseDto(
    val topicGroups: List<TopicGroupDto>,
    val meta: AppConfigResponseDto.Meta
) {
    data class TopicGroupDto(
        val key: String,
        val name: String,
        val topics: List<TopicDto>
    )

    /**
     * Holds the same key, name, url and ads as HomeConfigResponseDto.Home, without its groupKey
     * and presentingCount.
     */
    data class TopicDto(
        val key: String,
        val name: String,
        val url: String,
        val ads: AppConfigResponseDto.Ads
    )
}
