/*
 * Base of the content classes. Each subclass fixes its type constant and its validity, and keeps
 * its fields in Serializable nested classes, so a whole content object can be Java-serialized.
 */
package com.jaltevio.data.news.remote.model.content

import java.io.Serializable

/**
 * One piece of article content (lead media or a body item), told apart by the "type" label inside
 * its "data" object.
 */
abstract class ArticleContentDto : Serializable {

    abstract val type: Type

    /**
     * Content that fails this check is dropped before mapping.
     */
    abstract fun isValid(): Boolean

    /**
     * label is the JSON spelling of each kind, and ContentIgnoredDto stores Ignored's label as its
     * data type.
     */
    enum class Type(val label: String) {
        Paragraph("paragraph"),
        Image("image"),
        Video("video"),
        Gallery("gallery"),
        Tweet("tweet"),
        Instagram("instagram"),
        Embed("embed"),
        LiveEvent("live-event"),
        Podcast("podcast"),
        Factbox("factbox"),
        Ignored("ignored"),
    }
}
