/*
 * Instagram content whose two attributes are also exposed as top-level getters that read through
 * data.attributes, so callers need not walk the nested classes.
 */
package com.jaltevio.data.news.remote.model.content

import java.io.Serializable

/**
 * Content holding an embedded Instagram post.
 */
data class ContentInstagramDto(
    val data: Data
) : ArticleContentDto() {

    data class Data(val type: String, val id: Any?, val attributes: Attributes) : Serializable

    data class Attributes(val instagramId: String?, val instagramHtml: String?) : Serializable

    val instagramId: String?
        get() = data.attributes.instagramId

    val instagramHtml: String?
        get() = data.attributes.instagramHtml

    override val type: Type
        get() = Type.Instagram

    override fun isValid(): Boolean = true
}
