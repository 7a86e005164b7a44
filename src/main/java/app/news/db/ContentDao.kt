/*
 * Declares queries over stored content records: a lookup by id that may yield null, and list
 * queries over all records or over a subset.
 */
package app.news.db

import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.GalleryContentDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import org.mongodb.kbson.BsonObjectId

interface ContentDao {
    fun findById(id: BsonObjectId): ContentDbo?
    fun findAll(): List<ContentDbo>
    /**
     * Selects records by the id of their parent article, passed as a string.
     */
    fun findByArticleId(articleId: String): List<ContentDbo>
    fun findAllTwitterContent(): List<TwitterContentDbo>
    fun findAllGalleryContent(): List<GalleryContentDbo>
}
