/*
 * Models an article's metadata as nested data classes: the outer record holds a type, a numeric
 * id, required attributes and optional links, and the attributes carry dates, flags, authors and
 * tags. Every class implements Serializable, so a whole record can go through Java serialization,
 * which also needs a non-null leadMedia value to be serializable.
 */
package com.alsazo.remote.model

import com.jaltevio.data.news.remote.model.content.ArticleContentDto
import java.io.Serializable

data class ArticleMetadata(
        val type: String,
        val id: Long,
        val attributes: Attributes,
        val links: Links?
) : Serializable {

    /**
     * Turns a null search-tag list into an empty one, so callers can iterate without a null check.
     */
    fun getSearchTags(): List<SearchTag> {
        return this.attributes.searchTags ?: emptyList()
    }

    /**
     * Only the three date fields and state are non-nullable; the seven fields from articleStyle to
     * teaserStyle are var, so they can be set after construction.
     */
    data class Attributes(
            val createdDate: String,
            val publishedDate: String,
            val state: String,
            val advertorial: Boolean?,
            val sponsored: Boolean?,
            val subtype: String?,
            val exclude: Boolean?,
            val comments: Boolean?,
            val heading: String?,
            val socialHeadline: String?,
            val title: String?,
            val leadText: String?,
            val authors: List<Author>?,
            val tags: List<String>?,
            val leadMedia: ArticleContentDto?,
            val lastModifiedDate: String?,
            val checksum: String?,
            val searchTags: List<SearchTag>?,
            var articleStyle: String? = null,
            var megaphone: String? = null,
            var highlight: String? = null,
            var emoji: String? = null,
            var volume: String? = null,
            var channel: String? = null,
            var teaserStyle: String? = null,
            val primaryTag: String? = null,
            val registrationWall: Boolean? = null,
            val subscriptionRequired: Boolean? = null
    ) : Serializable

    /**
     * All three URLs may be null, and the Links object itself is optional in ArticleMetadata.
     */
    data class Links(
            val offlineUrl: String?,
            val ownerUrl: String?,
            val url: String?
    ) : Serializable

    /**
     * Only tag_id is required; name and id may be missing.
     */
    data class SearchTag(
            val name: String?,
            val tag_id: Int,
            val id: String?
    ) : Serializable

    /**
     * Every Author field is nullable.
     */
    data class Author(
            val name: String?,
            val id: Long?,
            val type: String?,
            val imageUrl: String?,
            val jobTitle: String?,
            val url: String?,
            val twitterId: String?,
            val description: String?
    ) : Serializable

}
