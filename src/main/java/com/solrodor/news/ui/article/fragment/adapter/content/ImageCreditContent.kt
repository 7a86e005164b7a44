/*
 * A Content whose type is "article-detail-image-credit", with an empty title and the given url as
 * its text. Because the constructor is private, create is the only way to make one.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content
import content.ContentBuilder

class ImageCreditContent private constructor(content: Content) : Content(content) {

    companion object {
        fun create(url: String?): ImageCreditContent =
            ImageCreditContent(
                ContentBuilder()
                    .type("article-detail-image-credit")
                    .title("")
                    .text(url)
                    .build()
            )
    }
}
