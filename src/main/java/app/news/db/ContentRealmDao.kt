/*
 * Implements the content queries with Realm queries on the given realm, copying each result set
 * into a Kotlin list.
 */
package app.news.db

import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.GalleryContentDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import org.mongodb.kbson.BsonObjectId

class ContentRealmDao(private val realm: Realm) : ContentDao {
    override fun findById(id: BsonObjectId): ContentDbo? {
        // first() makes find return null when nothing matches; $0 binds id, and Kotlin keeps $
        // before a digit as literal text.
        return realm.query<ContentDbo>("id == $0", id).first().find()
    }

    override fun findAll(): List<ContentDbo> {
        return realm.query<ContentDbo>("TRUEPREDICATE").find().toList()
    }

    override fun findByArticleId(articleId: String): List<ContentDbo> {
        // Matches through the articleParent link's id; no match gives an empty list.
        return realm.query<ContentDbo>("articleParent.id == $0", articleId).find()
            .toList()
    }

    override fun findAllTwitterContent(): List<TwitterContentDbo> {
        return realm.query<TwitterContentDbo>("TRUEPREDICATE").find().toList()
    }

    override fun findAllGalleryContent(): List<GalleryContentDbo> {
        return realm.query<GalleryContentDbo>("TRUEPREDICATE").find().toList()
    }
}
