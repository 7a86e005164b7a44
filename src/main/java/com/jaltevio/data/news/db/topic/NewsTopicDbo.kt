/*
 * Realm record that caches one topic's article list with the ETag of the response that delivered
 * it, so the next fetch can send that ETag through NewsApi.getTopic.
 */
package com.jaltevio.data.news.db.topic

import com.jaltevio.data.news.db.article.ArticleDbo

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * A topic's teaser list as last fetched, stored under the topic key with the response's ETag.
 */
class NewsTopicDbo() : RealmObject {
    @PrimaryKey
    var key: String = ""

    /**
     * Starts empty, and the secondary constructor replaces it with the given articles.
     */
    var articles: RealmList<ArticleDbo> = realmListOf()

    var eTag: String? = null

    /**
     * The secondary constructor leaves key empty, so callers must set it before saving under the
     * primary key.
     */
    constructor(articles: List<ArticleDbo>) : this() {
        this.articles = articles.toRealmList()
    }
}
