/*
 * Placeholder article content of the Ignored type that keeps only a kind label. It never
 * validates, and equals any ArticleContent whose type matches.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentIgnored(
    val data: Data
) : ArticleContent() {
    constructor() : this(Data(ContentType.Ignored.type, "n/a"))

    constructor(kind: String) : this(Data(ContentType.Ignored.type, kind))

    data class Data(val type: String, val kind: String) : Serializable

    // Any content of the same type counts as equal, whatever its data.
    override fun equals(other: Any?): Boolean {
        return other is ArticleContent && other.type == this.type
    }

    override fun hashCode(): Int {
        // Every instance hashes alike, matching equals, which ignores data.
        return ContentIgnored::class.java.hashCode()
    }

    override val type: String
        get() = ContentType.Ignored.type

    override fun isValid(): Boolean = false
}
