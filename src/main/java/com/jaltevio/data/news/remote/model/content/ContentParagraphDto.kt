/*
 * Paragraph content whose nullable body text is read through the body getter. isValid passes even
 * when that body is null.
 */
package com.jaltevio.data.news.remote.model.content

import java.io.Serializable

/**
 * Content holding a paragraph of body text.
 */
data class ContentParagraphDto(
    val data: Data
) : ArticleContentDto() {

    data class Data(val type: String, val id: Any?, val attributes: Attributes) : Serializable

    data class Attributes(val body: String?) : Serializable

    val body: String?
        get() = data.attributes.body

    override val type: Type
        get() = Type.Paragraph

    override fun isValid(): Boolean = true
}
