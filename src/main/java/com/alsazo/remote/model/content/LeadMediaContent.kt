/*
 * Requires lead-media article subtypes to supply non-null image URL strings.
 */
package com.alsazo.remote.model.content

abstract class LeadMediaContent : ArticleContent() {

    abstract val smallImageUrl: String
    abstract val largeImageUrl: String

    abstract val leadMediaImageTemplateUrl: String

}
