/*
 * Reads and writes news topics in a Realm database. Saving either kind of topic first loads every
 * stored article. Then, inside one write transaction, it rebuilds the incoming article list: each
 * article keeps the read flag of its stored copy and links to the managed tags and authors instead
 * of new duplicates. Finally the whole object is upserted with UpdatePolicy.ALL.
 */
package app.news.topic

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.data.news.db.topic.LatestNewsTopicDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.toRealmList

class TopicDao(private val realm: Realm) : TopicDao2 {

    override suspend fun findTopicByKey(topicKey: String): NewsTopicDbo? {
        // first() limits the query to one match; the result is null when no topic has this key.
        return realm.query(NewsTopicDbo::class, "key == $0", topicKey)
            .first()
            .find()
    }

    override fun findTopicsByArticleId(articleId: String): List<NewsTopicDbo> {
        // Matches every topic whose articles list contains at least one article with this id.
        return realm.query(NewsTopicDbo::class, "ANY articles.id == $0", articleId).find()
    }

    override fun getAllAuthors(): List<AuthorDbo> {
        return realm.query(AuthorDbo::class).find().toList()
    }

    override suspend fun getETag(topicKey: String): String? {
        // Returns null both when the topic is missing and when it has no eTag.
        return findTopicByKey(topicKey)?.eTag
    }

    override suspend fun saveTopic(newsTopicDbo: NewsTopicDbo) {
        // Stored articles are read before the write block, so their isRead values are captured
        // before copyToRealm overwrites those rows.
        val allArticles = loadAllArticles()
        realm.write {
            // getAllAuthors and getAllTags query the realm rather than this transaction, so the
            // resolve helpers pass their results through findLatest before linking them.
            newsTopicDbo.articles = resolveTopicArticles(
                newsTopicDbo = newsTopicDbo,
                managedArticles = allArticles,
                authors = getAllAuthors(),
                tags = getAllTags(),
                realm = this,
            ).toRealmList()
            // UpdatePolicy.ALL replaces an existing object with the same primary key instead of
            // failing on the duplicate.
            copyToRealm(newsTopicDbo, UpdatePolicy.ALL)
        }
    }

    override fun getAllTopics(): List<NewsTopicDbo> {
        return realm.query(NewsTopicDbo::class).find().toList()
    }

    override fun getAllTags(): List<TagDbo> {
        return realm.query(TagDbo::class).find().toList()
    }

    override suspend fun getLatestTopic(): LatestNewsTopicDbo? {
        return realm.query(LatestNewsTopicDbo::class).first().find()
    }

    /**
     * Follows the same steps as saveTopic, for the latest-news topic. This method is not part of
     * TopicDao2.
     */
    suspend fun saveLatestTopic(latestNewsTopic: LatestNewsTopicDbo) {
        val allArticles = loadAllArticles()
        realm.write {
            latestNewsTopic.articles = resolveLatestTopicArticles(
                latestNewsTopicDbo = latestNewsTopic,
                managedArticles = allArticles,
                authors = getAllAuthors(),
                tags = getAllTags(),
                realm = this,
            ).toRealmList()
            copyToRealm(latestNewsTopic, UpdatePolicy.ALL)
        }
    }

    private fun loadAllArticles(): List<ArticleDbo> =
        realm.query(ArticleDbo::class).find().toList()

    // Keeps the read state of stored articles and links tags and authors to their managed copies
    private fun resolveTopicArticles(
        newsTopicDbo: NewsTopicDbo,
        managedArticles: List<ArticleDbo>,
        authors: List<AuthorDbo>,
        tags: List<TagDbo>,
        realm: MutableRealm,
    ): List<ArticleDbo> = newsTopicDbo.articles.map { updatedArticle ->
        val current = managedArticles.firstOrNull { article -> article.id == updatedArticle.id }
        // The stored read flag wins over the incoming one. For example, a stored article "a1" with
        // isRead true stays read, while an id not yet stored starts unread.
        updatedArticle.isRead = current?.isRead ?: false
        updatedArticle.tags = resolveArticleTags(
            articleDbo = updatedArticle,
            tags = tags,
            realm = realm
        ).toRealmList()
        // The primaryTag is swapped for the managed copy when a stored tag has the same id;
        // otherwise the incoming tag is kept and written with the topic.
        updatedArticle.primaryTag = tags
            .firstOrNull { tag -> updatedArticle.primaryTag?.id == tag.id }
            ?.let { realm.findLatest(it) }
            ?: updatedArticle.primaryTag
        updatedArticle.authors = resolveArticleAuthors(
            articleDbo = updatedArticle,
            authors = authors,
            realm = realm
        ).toRealmList()

        updatedArticle
    }

    /**
     * Repeats resolveTopicArticles line for line for LatestNewsTopicDbo, so any change to one must
     * be made in the other.
     */
    private fun resolveLatestTopicArticles(
        latestNewsTopicDbo: LatestNewsTopicDbo,
        managedArticles: List<ArticleDbo>,
        authors: List<AuthorDbo>,
        tags: List<TagDbo>,
        realm: MutableRealm,
    ): List<ArticleDbo> = latestNewsTopicDbo.articles.map { updatedArticle ->
        val current = managedArticles.firstOrNull { article -> article.id == updatedArticle.id }
        updatedArticle.isRead = current?.isRead ?: false
        updatedArticle.tags = resolveArticleTags(
            articleDbo = updatedArticle,
            tags = tags,
            realm = realm
        ).toRealmList()
        updatedArticle.primaryTag = tags
            .firstOrNull { tag -> updatedArticle.primaryTag?.id == tag.id }
            ?.let { realm.findLatest(it) }
            ?: updatedArticle.primaryTag
        updatedArticle.authors = resolveArticleAuthors(
            articleDbo = updatedArticle,
            authors = authors,
            realm = realm
        ).toRealmList()

        updatedArticle
    }

    /**
     * Matches on authorId and calls findLatest for each stored candidate it checks. With 3 article
     * authors and 100 stored authors, that is up to 300 lookups. An author with no stored match
     * keeps its incoming object.
     */
    private fun resolveArticleAuthors(
        articleDbo: ArticleDbo,
        authors: List<AuthorDbo>,
        realm: MutableRealm
    ): List<AuthorDbo> = articleDbo.authors.map { author ->
        authors.firstOrNull { that -> realm.findLatest(that)?.authorId == author.authorId }
            ?.let { realm.findLatest(it) }
            ?: author
    }

    /**
     * Uses the same matching as resolveArticleAuthors, keyed on the tag id; an unmatched tag stays
     * as it came in.
     */
    private fun resolveArticleTags(
        articleDbo: ArticleDbo,
        tags: List<TagDbo>,
        realm: MutableRealm
    ): List<TagDbo> = articleDbo.tags.map { tag ->
        tags.firstOrNull { that -> realm.findLatest(that)?.id == tag.id }
            ?.let { realm.findLatest(it) }
            ?: tag
    }
}
