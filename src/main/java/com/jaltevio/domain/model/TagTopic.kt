/*
 * Turns a Tag into an article Topic whose key is "_tag_" plus the tag id, with a tag list URL
 * built from that id and selection taken from follow state.
 */
package com.jaltevio.domain.model

import article.util.ApiUrlBuilder

fun Tag.toTopic(listApiUrl: String, configId: String, eTag: String?): Topic {
    return Topic(
        "_tag_$id",
        name,
        Topic.Type.Article,
        "",
        "",
        false,
        false,
        false,
        0,
        "",
        null,
        ApiUrlBuilder.buildTagUrl(listApiUrl, configId, "$id"),
        eTag,
        isFollowed
    )
}
