/*
 * Tweet payload whose property names copy the tweet's JSON keys in snake case, so they bind
 * without renaming. Every level down to the entities is nullable.
 */
package com.jaltevio.data.news.remote.model.content

import java.io.Serializable

/**
 * An embedded tweet as the content API sends it, with the tweet's own field names.
 */
data class TweetDto(val type: String, val id: String?, val attributes: Attributes?) : Serializable {

    data class Attributes(
        val full_text: String?,
        val created_at: String?,
        val user: User?,
        val entities: Entities?
    ) : Serializable

    data class User(
        val screen_name: String?,
        val name: String?,
        val profile_image_url: String?,
        val profile_image_url_https: String?
    ) : Serializable

    /**
     * Each entity kind is a map keyed by string rather than a list.
     */
    data class Entities(
        val user_mentions: Map<String, UserMentionsEntity>?,
        val urls: Map<String, UrlEntity>?,
        val hashtags: Map<String, HashtagEntity>?
    ) : Serializable

    /**
     * Mentions and hashtags require their name, id and text, and their index lists may hold null
     * entries, while URL entities accept null throughout.
     */
    data class UserMentionsEntity(val indices: List<Int?>, val name: String, val id_str: String) : Serializable

    data class UrlEntity(val indices: List<Int?>?, val url: String?, val expanded_url: String?) : Serializable

    data class HashtagEntity(val indices: List<Int?>, val text: String) : Serializable
}
