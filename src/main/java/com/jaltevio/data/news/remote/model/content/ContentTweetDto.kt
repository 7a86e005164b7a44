/*
 * Tweet content whose data is a TweetDto directly, not a nested Data class.
 */
package com.jaltevio.data.news.remote.model.content

import java.io.Serializable

/**
 * Content holding an embedded tweet.
 */
data class ContentTweetDto(
    val data: TweetDto
) : ArticleContentDto() {

    override val type: Type
        get() = Type.Tweet

    override fun isValid(): Boolean = true
}
