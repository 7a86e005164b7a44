/*
 * Stores an author as a Realm object keyed by authorId, with a required name, optional profile
 * fields and a selection flag.
 */
package com.jaltevio.data.news.db.author

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class AuthorDbo : RealmObject {
    /**
     * Realm keeps authorId unique, so two authors cannot share an id.
     */
    @PrimaryKey
    var authorId: Long = 0L

    var name: String = ""

    var biography: String? = null

    var imageUrl: String? = null

    var twitterId: String? = null

    var jobTitle: String? = null

    var email: String? = null

    var location: String? = null

    var url: String? = null

    var isSelected: Boolean = false
}
