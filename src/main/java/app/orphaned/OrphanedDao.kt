/*
 * Finds and clears orphaned database objects: articles whose id is in no topic's article list,
 * news topics whose key matches no selected config topic, tag or author, and content objects that
 * nothing links to. The find and count methods query realm directly. deleteOrphanedData runs each
 * step in its own realm.j block, in a fixed order. The NONE predicates embed a set literal that is
 * rebuilt from current data on every call.
 */
package app.orphaned

import aj.j_2
import app.domain.check.KeyValueWriter
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.EmbeddedContentDbo
import com.jaltevio.data.news.db.content.FactboxContentDbo
import com.jaltevio.data.news.db.content.GalleryContentDbo
import com.jaltevio.data.news.db.content.ImageContentDbo
import com.jaltevio.data.news.db.content.InstagramContentDbo
import com.jaltevio.data.news.db.content.LiveEventContentDbo
import com.jaltevio.data.news.db.content.ParagraphContentDbo
import com.jaltevio.data.news.db.content.PodcastContentDbo
import com.jaltevio.data.news.db.content.VideoContentDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo
import oj.c_2
import vo.a_2

/**
 * realm serves every query and write block, and crashlyticsLogger receives per-type content counts
 * under clean_db_ keys.
 */
class OrphanedDao(
    private val realm: j_2,
    private val crashlyticsLogger: KeyValueWriter
) : OrphanedDataSource {

    /**
     * Uses the same predicate as deleteOrphanedArticles, so it lists what that step would pick up
     * if it ran now.
     */
    override fun findOrphanedArticles(): List<ArticleDbo> =
        realm.c(ArticleDbo::class, "id == NONE ${articleIdsLiteral()}").d()

    /**
     * Queries only the ContentDbo type. countOrphanedContents instead sums the ten concrete
     * content types.
     */
    override fun findOrphanedContents(): List<ContentDbo> =
        realm.c(ContentDbo::class, "@links.@count == 0").d()

    /**
     * Topics go first because the article predicate reads article lists from the topics that
     * remain. Articles go next, so the content predicates, which count incoming links, are
     * evaluated after that step.
     */
    override suspend fun deleteOrphanedData() {
        deleteOrphanedTopics()
        deleteOrphanedArticles()
        deleteOrphanedContentDbos()
        deleteOrphanedContents()
        // An object linked only from objects handled in the first pass still has that link when
        // the first pass queries it, so it can match only when the predicate is evaluated again
        // here.
        deleteOrphanedContentDbos() // second cleaning pass
        deleteOrphanedContents()
    }

    override fun findOrphanedTopics(): List<NewsTopicDbo> =
        realm.c(NewsTopicDbo::class, "key == NONE ${topicKeysLiteral()}").d()

    /**
     * Sums ten queries, one for each concrete content type that deleteOrphanedContents handles,
     * keeping only each result's size.
     */
    override fun countOrphanedContents(): Int =
        realm.c(ParagraphContentDbo::class, "@links.@count == 0").d().size +
        realm.c(InstagramContentDbo::class, "@links.@count == 0").d().size +
        realm.c(ImageContentDbo::class, "@links.@count == 0").d().size +
        realm.c(FactboxContentDbo::class, "@links.@count == 0").d().size +
        realm.c(EmbeddedContentDbo::class, "@links.@count == 0").d().size +
        realm.c(GalleryContentDbo::class, "@links.@count == 0").d().size +
        realm.c(PodcastContentDbo::class, "@links.@count == 0").d().size +
        realm.c(TwitterContentDbo::class, "@links.@count == 0").d().size +
        realm.c(LiveEventContentDbo::class, "@links.@count == 0").d().size +
        realm.c(VideoContentDbo::class, "@links.@count == 0").d().size

    /**
     * The block's receiver supplies c and r, but the id literal is built through realm itself when
     * the block runs, after deleteOrphanedTopics has finished.
     */
    private suspend fun deleteOrphanedArticles() =
        realm.j {
            val orphanedArticles = c(ArticleDbo::class, "id == NONE ${articleIdsLiteral()}").d()
            a_2.a.a("delete ${orphanedArticles.size} orphaned articles")
            r(orphanedArticles)
        }

    /**
     * Runs the same select, log and pass-to-r steps as the inline blocks, with
     * OrphanedContentCleaner given to realm.j as its (h_2) -> Unit argument.
     */
    private suspend fun deleteOrphanedContentDbos() =
        realm.j(OrphanedContentCleaner)

    /**
     * Handles the ten concrete content types one after another inside a single realm.j block. Each
     * type's count goes through logDeletedRows before its list is passed to r.
     */
    private suspend fun deleteOrphanedContents() =
        realm.j {
            val orphanedParagraphContents = c(ParagraphContentDbo::class, "@links.@count == 0").d()
            logDeletedRows("paragraph", orphanedParagraphContents.size)
            r(orphanedParagraphContents)

            val orphanedInstagramContents = c(InstagramContentDbo::class, "@links.@count == 0").d()
            logDeletedRows("instagram", orphanedInstagramContents.size)
            r(orphanedInstagramContents)

            val orphanedImageContents = c(ImageContentDbo::class, "@links.@count == 0").d()
            logDeletedRows("image", orphanedImageContents.size)
            r(orphanedImageContents)

            val orphanedFactboxContents = c(FactboxContentDbo::class, "@links.@count == 0").d()
            logDeletedRows("factbox", orphanedFactboxContents.size)
            r(orphanedFactboxContents)

            val orphanedEmbeddedContents = c(EmbeddedContentDbo::class, "@links.@count == 0").d()
            logDeletedRows("embedded", orphanedEmbeddedContents.size)
            r(orphanedEmbeddedContents)

            val orphanedGalleryContents = c(GalleryContentDbo::class, "@links.@count == 0").d()
            logDeletedRows("gallery", orphanedGalleryContents.size)
            r(orphanedGalleryContents)

            val orphanedPodcastContents = c(PodcastContentDbo::class, "@links.@count == 0").d()
            logDeletedRows("podcast", orphanedPodcastContents.size)
            r(orphanedPodcastContents)

            val orphanedTwitterContents = c(TwitterContentDbo::class, "@links.@count == 0").d()
            logDeletedRows("twitter", orphanedTwitterContents.size)
            r(orphanedTwitterContents)

            val orphanedLiveEventContents =
                c(
                    LiveEventContentDbo::class,
                    "@links.@count == 0"
                ).d()
            logDeletedRows("live event", orphanedLiveEventContents.size)
            r(orphanedLiveEventContents)

            val orphanedVideoContents = c(VideoContentDbo::class, "@links.@count == 0").d()
            logDeletedRows("video", orphanedVideoContents.size)
            a_2.a.a("delete ${orphanedVideoContents.size} orphaned video contents")
            r(orphanedVideoContents)
        }

    /**
     * Runs first, so the current selection of config topics, tags and authors decides which topics
     * the article step still sees.
     */
    private suspend fun deleteOrphanedTopics() =
        realm.j {
            val orphanedTopics = c(NewsTopicDbo::class, "key == NONE ${topicKeysLiteral()}").d()
            a_2.a.a("delete ${orphanedTopics.size} orphaned topics")
            r(orphanedTopics)
        }

    /**
     * TRUEPREDICATE takes every topic. If one topic holds a1 and another holds a1 and b2, the
     * literal is { "a1", "a1", "b2" }. The repeated id doesn't change which articles match.
     */
    private fun articleIdsLiteral() =
        c_2.a(realm.c(NewsTopicDbo::class, "TRUEPREDICATE"), TopicArticleIdCollector)
            .joinToString(", ", "{ ", " }", transform = QuotedIdFormatter)

    /**
     * Config topic keys come first, then tags, then authors. Group world with key sport, tag 7 and
     * author 3 give { "world_sport", "_tag_7", "_authors_3" }.
     */
    private fun topicKeysLiteral() =
        (configTopicKeys() + tagKeys() + authorKeys())
            .joinToString(", ", "{ ", " }", transform = QuotedKeyFormatter)

    /**
     * Only selected authors contribute, each as _authors_ plus authorId, so topics for unselected
     * authors fall outside the kept set.
     */
    private fun authorKeys(): List<String> =
        realm.c(AuthorDbo::class, "isSelected == true")
            .d()
            .map { author -> "_authors_" + author.authorId }

    private fun tagKeys(): List<String> =
        realm.c(TagDbo::class, "isSelected == true")
            .d()
            .map { tag -> "_tag_" + tag.tagId }

    /**
     * Joins groupKey and key with an underscore and adds no prefix, unlike the tag and author
     * keys.
     */
    private fun configTopicKeys(): List<String> =
        realm.c(ConfigTopicDbo::class, "isSelected == true")
            .d()
            .map { dbo -> dbo.groupKey + "_" + dbo.key }

    /**
     * Writes the count twice. With image and 4, it stores clean_db_image as 4 and logs delete 4
     * orphaned image contents. The second cleanup pass calls it again with the same keys.
     */
    private fun logDeletedRows(deletedKey: String, rowsCount: Int) {
        crashlyticsLogger.putInt("clean_db_$deletedKey", rowsCount)
        a_2.a.a("delete $rowsCount orphaned $deletedKey contents")
    }
}
