/*
 * Stores one tweet in Realm, keyed by id, with its text, optional author, creation time, and lists
 * of mentions, URLs and hashtags, and exposes the ContentDbo rows that reference it.
 */
package com.jaltevio.data.news.db.content.twitter

import com.jaltevio.data.news.db.content.ContentDbo
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class TwitterContentDbo : RealmObject {

    /**
     * As the primary key, each id may belong to only one stored tweet.
     */
    @PrimaryKey
    var id: String = ""

    var text: String = ""

    var author: TwitterAuthorDbo? = null

    var createdAt: String = ""

    /**
     * Each list starts empty rather than null, so readers can iterate without null checks.
     */
    var mentions: RealmList<TwitterMentionDbo> = realmListOf()

    var urls: RealmList<TwitterUrlDbo> = realmListOf()

    var hashTags: RealmList<TwitterHashTagDbo> = realmListOf()

    // Content entries whose tweetContentDbo points at this tweet.
    val parent: RealmResults<ContentDbo> by backlinks(ContentDbo::tweetContentDbo)
}
