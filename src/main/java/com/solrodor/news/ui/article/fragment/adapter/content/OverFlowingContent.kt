package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content
import com.jaltevio.model.ContentType

/**
 * A custom `Content` type that groups a sequence of paragraphs with an overflow paragraph and an image.
 *
 * @param paragraphs A sequence of paragraphs to be rendered within the containing content item.
 * @param overFlowParagraph A paragraph that did not fit within the bounds of the displayed content.
 * @param image An image associated with the paragraph sequence.
 */
data class OverFlowingContent(
        val paragraphs: List<Content>,
        val overFlowParagraph: Content,
        val image: Content,
        private val hash: Int) :
        Content("overflowing-content", hash) {

    /**
     * Defaults give an empty paragraph list plus placeholder paragraph and image items, so build()
     * never lacks a value.
     */
    data class Builder(
            var paragraphs: List<Content> = emptyList(),
            var overFlowParagraph: Content = Content(ContentType.PARAGRAPH.name),
            var image: Content = Content("image")) {

        fun build(): OverFlowingContent {
            // The builder's own data-class hash becomes the content hash, so builders with equal
            // paragraphs, overflow paragraph and image produce items with the same hash.
            return OverFlowingContent(paragraphs, overFlowParagraph, image, this.hashCode())
        }
    }
}
