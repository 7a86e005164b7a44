/*
 * Embed content whose page address sits in links.url. The links block may be absent, and isValid
 * always passes, so embeds are never dropped by the validity check.
 */
package com.jaltevio.data.news.remote.model.content

import java.io.Serializable

/**
 * Content holding an embedded web page.
 */
data class ContentEmbedDto(
    val data: Data
) : ArticleContentDto() {

    data class Data(val type: String, val id: Any?, val attributes: Attributes, val links: Links?) : Serializable

    data class Attributes(val title: String?, val label: String?) : Serializable

    data class Links(val url: String?) : Serializable

    override val type: Type
        get() = Type.Embed

    override fun isValid(): Boolean = true
}
