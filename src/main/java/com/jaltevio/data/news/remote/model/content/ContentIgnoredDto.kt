/*
 * Placeholder content that always fails isValid and holds only its data type and the kind it
 * stands for.
 */
package com.jaltevio.data.news.remote.model.content

import java.io.Serializable

/**
 * Content of a kind the app does not show; kind keeps the label it arrived with.
 */
data class ContentIgnoredDto(
    val data: Data
) : ArticleContentDto() {

    /**
     * ContentIgnoredDto(k) sets data.type to Type.Ignored.label and data.kind to k.
     */
    constructor(kind: String) : this(Data(Type.Ignored.label, kind))

    data class Data(val type: String, val kind: String) : Serializable

    override val type: Type
        get() = Type.Ignored

    /**
     * Always invalid, so ignored content is filtered out wherever validity is checked.
     */
    override fun isValid(): Boolean = false
}
