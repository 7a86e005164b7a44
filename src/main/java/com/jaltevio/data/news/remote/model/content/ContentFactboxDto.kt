/*
 * Factbox content with an optional title and body, an optional lead image held as a
 * ContentImageDto, and sponsorship fields. Every attribute is nullable, and isValid always passes.
 */
package com.jaltevio.data.news.remote.model.content

import java.io.Serializable

/**
 * Content holding a factbox.
 */
data class ContentFactboxDto(
    val data: Data
) : ArticleContentDto() {

    data class Data(val type: String, val id: Any?, val attributes: Attributes) : Serializable

    data class Attributes(
        val title: String?,
        val body: String?,
        val leadMedia: ContentImageDto?,
        val commercial: Boolean?,
        val sponsorshipName: String?,
        val sponsorshipType: String?,
        val sponsorshipUrl: String?
    ) : Serializable

    override val type: Type
        get() = Type.Factbox

    override fun isValid(): Boolean = true
}
