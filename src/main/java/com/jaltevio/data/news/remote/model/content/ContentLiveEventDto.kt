/*
 * Live event content carrying only a required links block with a nullable feed URL, and no
 * attributes.
 */
package com.jaltevio.data.news.remote.model.content

import java.io.Serializable

/**
 * Content holding a live event feed.
 */
data class ContentLiveEventDto(
    val data: Data
) : ArticleContentDto() {

    data class Data(val type: String, val id: Any?, val links: Links) : Serializable

    data class Links(val url: String?) : Serializable

    override val type: Type
        get() = Type.LiveEvent

    override fun isValid(): Boolean = true
}
