package com.jaltevio.data.news.db.content.twitter

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Embedded Realm object for a Twitter hashtag: its text and its start and end positions.
 */
open class TwitterHashTagDbo : EmbeddedRealmObject {

    /**
     * Realm needs a no-argument constructor, so every field has a default.
     */
    var start: Int = 0

    var end: Int = 0

    var text: String = ""
}
