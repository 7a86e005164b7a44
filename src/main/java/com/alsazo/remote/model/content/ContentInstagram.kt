/*
 * Article content for an Instagram embed that holds only an Instagram id, and is valid only when
 * that id is non-null and non-empty.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentInstagram(
    val data: Data
) : ArticleContent() {
    data class Data(
        val type: String,
        val id: String?,
        val attributes: Attributes
    ) : Serializable

    data class Attributes(val instagramId: String?) : Serializable

    override fun isValid(): Boolean = !data.attributes.instagramId.isNullOrEmpty()

    val instagramId: String?
        get() = data.attributes.instagramId

    override val type: String
        get() = ContentType.Instagram.type
}
