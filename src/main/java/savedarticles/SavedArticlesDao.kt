/*
 * Saves and removals each run in one Realm write transaction, matching entries per user by userId
 * and per article by the linked article's id.
 */
package savedarticles

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import io.realm.kotlin.Realm

/**
 * The users' saved articles in Realm: one SavedArticlesDbo per user and article, linking the stored
 * article (no link while the article is not stored).
 */
class SavedArticlesDao(private val realm: Realm) {

    fun getAll(): List<SavedArticlesDbo> = realm.query(SavedArticlesDbo::class).find().toList()

    /** Newest first: the entries are kept in the order they were saved. */
    fun getSavedArticlesForUser(userId: String): List<SavedArticlesDbo> =
        realm.query(SavedArticlesDbo::class, "userId == \$0", userId).find().toList().asReversed()

    /**
     * An article the user has already saved is not saved twice.
     */
    suspend fun saveForUser(articleIds: List<String>, userId: String) {
        realm.write {
            // Ids are read through the link, so an entry whose article was not stored has a null
            // id and matches no requested id.
            val savedIds = query(SavedArticlesDbo::class, "userId == \$0", userId).find().map { it.articleDbo?.id }
            // distinct stops a list like a, a, b from creating a twice; with a already saved, only
            // b is added.
            articleIds.filterNot { it in savedIds }.distinct().forEach { articleId ->
                copyToRealm(SavedArticlesDbo().apply {
                    this.userId = userId
                    // first finds nothing for an article that is not stored, leaving the entry
                    // without a link.
                    articleDbo = query(ArticleDbo::class, "id == \$0", articleId).first().find()
                })
            }
        }
    }

    suspend fun removeForUser(articleIds: List<String>, userId: String) {
        realm.write {
            // An entry without a linked article is never removed here, as its null id is not in
            // articleIds.
            query(SavedArticlesDbo::class, "userId == \$0", userId).find()
                .filter { it.articleDbo?.id in articleIds }
                .forEach { delete(it) }
        }
    }
}
