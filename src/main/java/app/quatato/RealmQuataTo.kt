/*
 * Stores and reads article records in a Realm database. Reads query the injected Realm directly.
 * Writes run inside realm.write, where objects read outside the transaction are swapped for live
 * versions through findLatest before being linked. saveArticle carries over the stored read flag.
 * It reuses already stored authors and tags matched by id, so each save keeps the read status and
 * does not add duplicate copies of them.
 */
package app.quatato

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import cj.toRealmList
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.tag.TagDbo

class RealmQuataTo(
    private val realm: Realm,
) : QuataTo {
    override fun findByIdOrOwnerUrl(
        articleId: String,
        articleOwnerUrl: String,
    ): ArticleDbo? {
        // If one record matches the id and another matches the owner URL, only the first result of
        // the query is returned.
        return realm.query(ArticleDbo::class, "id == \$0 OR ownerUrl == \$1", articleId, articleOwnerUrl).first().find()
    }

    override fun isArticleSavedByUser(
        articleId: String,
        userId: String?,
    ): Boolean {
        val savedArticles = findById(articleId)?.savedArticleDbos
        val savedArticle = savedArticles?.firstOrNull { it.userId == userId }

        // A null userId always gives false, even if a saved entry with a null userId exists.
        return savedArticle != null && userId != null
    }

    override fun partitionByIds(articleIds: List<String>): Pair<List<ArticleDbo>, List<String>> {
        val articles = findByIds(articleIds)
        val missingIds = articleIds.toMutableList()
        // The input order is kept. For ids [a, b, c] where a and c are found, missingIds is [b],
        // and removeAll drops every repeat of a found id.
        missingIds.removeAll(articles.map { it.id })

        return Pair(articles, missingIds.toList())
    }

    override fun findById(id: String): ArticleDbo? {
        return realm.query(ArticleDbo::class, "id == \$0", id).first().find()
    }

    override fun getAllArticles(): List<ArticleDbo> {
        return realm.query(ArticleDbo::class).find().toList()
    }

    override fun findByIds(articleIds: List<String>): List<ArticleDbo> {
        // One placeholder per id, so the ids are passed as query arguments
        return realm
            .query(
                ArticleDbo::class,
                "id == ANY ${articleIds.indices.joinToString(", ", "{ ", " }") { "\$$it" }}",
                *articleIds.toTypedArray(),
            ).find()
            .toList()
    }

    override suspend fun setReadStatus(
        id: String,
        isRead: Boolean,
    ) {
        realm.write {
            val articleToUpdate = query(ArticleDbo::class, "id == \$0", id).first().find()
            // An unknown id leaves the database unchanged because of the safe call.
            articleToUpdate?.isRead = isRead
        }
    }

    override suspend fun saveArticle(articleDbo: ArticleDbo) {
        // Read before the write so that the stored isRead value can be carried over into the
        // replacement.
        val matchingArticle = findById(articleDbo.id)

        realm.write {
            val authors = queryAuthors()
            val mappedTags = queryTags()
            // UpdatePolicy.ALL updates an existing stored object instead of failing on it.
            copyToRealm(mergeArticle(articleDbo, matchingArticle, authors, mappedTags, this), UpdatePolicy.ALL)
        }
    }

    private fun queryAuthors() = realm.query(AuthorDbo::class).find().toList()

    private fun queryTags() = realm.query(TagDbo::class).find().toList()

    private fun mergeArticle(
        articleDbo: ArticleDbo,
        matchingArticle: ArticleDbo?,
        authors: List<AuthorDbo>,
        tags: List<TagDbo>,
        realm: MutableRealm,
    ): ArticleDbo {
        articleDbo.isRead = matchingArticle?.isRead ?: false
        val mergeTags = resolveTags(articleDbo, tags, realm).toRealmList()
        articleDbo.tags = mergeTags
        // Uses the live stored tag with the same id when one exists. Otherwise it keeps the
        // incoming primaryTag, and the !! throws if that is null.
        articleDbo.primaryTag = tags.find { it.id == articleDbo.primaryTag?.id }?.let(realm::findLatest) ?: articleDbo.primaryTag!!
        articleDbo.authors = resolveAuthors(articleDbo, authors, realm).toRealmList()

        return articleDbo
    }

    /**
     * For each incoming author, uses the live stored author with the same authorId. Otherwise it
     * keeps the incoming object, which copyToRealm then inserts. Each lookup scans the whole
     * stored list.
     */
    private fun resolveAuthors(
        articleDbo: ArticleDbo,
        authors: List<AuthorDbo>,
        realm: MutableRealm,
    ): MutableList<AuthorDbo> {
        val mergedAuthors = mutableListOf<AuthorDbo>()

        articleDbo.authors.forEach { author ->
            val authorFoundInDb =
                authors
                    .find {
                        realm.findLatest(it)?.authorId == author.authorId
                    }?.let(realm::findLatest) ?: author
            mergedAuthors.add(authorFoundInDb)
        }

        return mergedAuthors
    }

    /**
     * Does the same as resolveAuthors, but for tags, matching on the tag id.
     */
    private fun resolveTags(
        articleDbo: ArticleDbo,
        tags: List<TagDbo>,
        realm: MutableRealm,
    ): MutableList<TagDbo> {
        val mergedTags = mutableListOf<TagDbo>()

        articleDbo.tags.forEach { tag ->
            val tagFoundInDb =
                tags
                    .find {
                        realm.findLatest(it)?.id == tag.id
                    }?.let(realm::findLatest)
                    ?: tag
            mergedTags.add(tagFoundInDb)
        }

        return mergedTags
    }
}
