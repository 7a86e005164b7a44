/*
 * Stores a topic's cached articles and pagination offsets as a Realm object; the secondary
 * constructor converts plain lists into Realm lists.
 */
package com.jaltevio.data.news.db.topic

import com.jaltevio.data.news.db.article.ArticleDbo

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm builds objects through the empty primary constructor, so every field needs a default.
 */
class LatestNewsTopicDbo() : RealmObject {
    @PrimaryKey
    var key: String = ""

    var articles: RealmList<ArticleDbo> = realmListOf()

    var allPaginationOffsets: RealmList<String> = realmListOf()

    var paginationOffset: String = ""

    constructor(articles: List<ArticleDbo>, allPaginationOffsets: List<String>, paginationOffset: String?) : this() {
        this.articles = articles.toRealmList()
        this.allPaginationOffsets = allPaginationOffsets.toRealmList()
        // A null offset is stored as an empty string because the field is non-nullable.
        this.paginationOffset = paginationOffset ?: ""
    }
}
