/*
 * Stores one article as a Realm object keyed by id, holding its metadata, display flags, tags,
 * authors, lead media and content blocks. Saved-article entries link to it, and it finds them
 * through a backlink rather than a stored field.
 */
package com.jaltevio.data.news.db.article

import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import com.jaltevio.data.news.db.tag.TagDbo
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class ArticleDbo : RealmObject {

    /**
     * Acts as the primary key, so two articles with the same id cannot coexist, and the empty
     * default collides with any other article left unset.
     */
    @PrimaryKey
    var id: String = ""

    var type: String = ""

    var subType: String? = null

    /**
     * Defaults to the construction time truncated to whole seconds, so 5999 ms becomes 5 s with
     * zero nanoseconds.
     */
    var publishedDate: RealmInstant = RealmInstant.from(System.currentTimeMillis() / 1000, 0)

    /**
     * Starts as a fresh ContentDbo rather than null, so a new article has empty lead media until
     * it is replaced.
     */
    var leadMedia: ContentDbo? = ContentDbo()

    var tags: RealmList<TagDbo> = realmListOf()

    var primaryTag: TagDbo? = null

    var homeSection: String? = null

    var authors: RealmList<AuthorDbo> = realmListOf()

    var ownerUrl: String? = null

    var offlineUrl: String = ""

    var url: String = ""

    var isCommentingEnabled: Boolean = false

    var content: RealmList<ContentDbo> = realmListOf()

    var volume: String? = null

    var articleStyle: String? = null

    var teaserStyle: String? = null

    var megaphone: String? = null

    var highlight: String? = null

    var emoji: String? = null

    var state: String? = null

    var registrationWall: Boolean = false

    var subscriptionRequired: Boolean = false

    var advertorial: Boolean = false

    var sponsored: Boolean = false

    var exclude: Boolean = false

    var heading: String = ""

    var socialHeadline: String? = null

    var title: String? = null

    var leadText: String? = null

    /**
     * Uses the same whole-second construction-time default as publishedDate.
     */
    var lastModifiedDate: RealmInstant = RealmInstant.from(System.currentTimeMillis() / 1000, 0)

    var checksum: String? = null

    var channel: String? = null

    var isRead: Boolean = false

    // Saved-article entries whose articleDbo link points at this article
    val savedArticleDbos: RealmResults<SavedArticlesDbo> by backlinks(SavedArticlesDbo::articleDbo)
}
