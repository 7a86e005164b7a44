/*
 * Holds an article response: its metadata plus an optional list of included content items, all
 * Java-serializable.
 */
package com.alsazo.remote.model

import com.jaltevio.data.news.remote.model.content.ArticleContentDto
import java.io.Serializable

data class ArticleResponse(
    val data: ArticleMetadata,
    val included: List<ArticleContentDto>?
) : Serializable {

    companion object {
        @JvmField
        val IGNORED = ArticleResponse(
            data = ArticleMetadata(
                "",
                0,
                ArticleMetadata.Attributes(
                    "", "", "", null,
                    null, null, null, false, null, null, null, null, null, null,
                    null, null, null, null
                ), ArticleMetadata.Links(
                    null, null, null
                )
            ), included = emptyList()
        )
    }
}
