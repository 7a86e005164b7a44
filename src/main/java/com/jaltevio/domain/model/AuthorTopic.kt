/*
 * Turns an Author into an article Topic whose key is "_authors_" plus the author id, whose list
 * URL is built from that id, and whose selection mirrors the author's follow state.
 */
package com.jaltevio.domain.model

import article.util.ApiUrlBuilder

fun Author.toTopic(listApiUrl: String, configId: String, eTag: String?): Topic {
    return Topic(
        "_authors_${authorId}",
        authorName,
        Topic.Type.Article,
        "",
        "",
        false,
        false,
        false,
        0,
        "",
        null,
        ApiUrlBuilder.buildAuthorListUrl(listApiUrl, configId, authorId),
        eTag,
        isFollowed
    )
}
