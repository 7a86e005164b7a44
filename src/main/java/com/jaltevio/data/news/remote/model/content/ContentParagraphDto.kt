package com.jaltevio.data.news.remote.model.content

import java.io.Serializable

/**
 * Content holding a paragraph of body text. Only the type and id are read: the mappers keep it as a plain content
 * of its type.
 */
data class ContentParagraphDto(
    val data: Data
) : ArticleContentDto() {

    data class Data(val type: String, val id: Any?) : Serializable

    override val type: Type
        get() = Type.Paragraph

    override fun isValid(): Boolean = true
}
