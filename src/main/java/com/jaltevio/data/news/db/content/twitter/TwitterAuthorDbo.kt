/*
 * Embedded Realm object holding an author's name, screen name and two optional image URLs, stored
 * inside its parent object.
 */
package com.jaltevio.data.news.db.content.twitter

import io.realm.kotlin.types.EmbeddedRealmObject

class TwitterAuthorDbo : EmbeddedRealmObject {
    var name: String = ""
    var screenName: String = ""
    var imageUrl: String? = null
    var imageUrlHttps: String? = null
}
