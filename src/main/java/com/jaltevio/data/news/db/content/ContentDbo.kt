package com.jaltevio.data.news.db.content

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import org.mongodb.kbson.BsonObjectId

/**
 * The wrapper of one piece of article content (lead media or a body item); type names the kind of
 * content it holds.
 */
class ContentDbo() : RealmObject {
    var type: String = ""
    var id: BsonObjectId = BsonObjectId()
    var galleryContentDbo: GalleryContentDbo? = null
    var tweetContentDbo: TwitterContentDbo? = null

    // Articles whose content list holds this item
    val articleParent: RealmResults<ArticleDbo> by backlinks(ArticleDbo::content)
}
