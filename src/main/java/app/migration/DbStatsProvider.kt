/*
 * Builds two lists of label/value rows describing database health. The primary list starts with an
 * "Orphaned data" header row with a null value, then counts of orphaned topics, articles and
 * contents, plus a separate count of orphaned content items. The secondary list starts with a
 * "Realm" header row, then one count per stored type, labelled with that type's class simple name.
 * Each call queries the sources again; nothing is cached, so counts always reflect the current
 * data.
 */
package app.migration

import app.quatato.QuataTo
import app.bookmark.db.BookmarkDao
import app.config.TopicConfigStore
import app.dbhealth.DbHealthRow
import app.menu.NavigationMenuProvider
import app.news.db.ContentDao
import app.orphaned.OrphanedDataSource
import app.topic.db.TopicDao2
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.GalleryContentDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo

/**
 * Database stats provider.
 */
class DbStatsProvider(
        private val topicConfigDataSource: TopicConfigStore,
        private val topicDao: TopicDao2,
        private val articleDao: QuataTo,
        private val contentDao: ContentDao,
        private val bookmarkDao: BookmarkDao,
        private val orphanedDataSource: OrphanedDataSource
): NavigationMenuProvider {
    /**
     * Topics, articles and contents are counted by loading the full orphaned lists and taking
     * their size; content items use a dedicated count instead.
     */
    override fun getPrimaryItems(): List<DbHealthRow> {
        return listOf(
                DbHealthRow("Orphaned data", null),
                DbHealthRow("topics", orphanedDataSource.findOrphanedTopics().size.toString()),
                DbHealthRow("articles", orphanedDataSource.findOrphanedArticles().size.toString()),
                DbHealthRow("contents", orphanedDataSource.findOrphanedContents().size.toString()),
                DbHealthRow("content items",orphanedDataSource.countOrphanedContents().toString())
        )
    }

    /**
     * Labels come from class names rather than fixed strings, so renaming a stored type changes
     * its row label.
     */
    override fun getSecondaryItems(): List<DbHealthRow> {
        return listOf(
                DbHealthRow("Realm", null),
                DbHealthRow(ConfigTopicDbo::class.java.simpleName, topicConfigDataSource.getAllTopics().size.toString()),
                DbHealthRow(NewsTopicDbo::class.java.simpleName, topicDao.findAllNewsTopics().size.toString()),
                DbHealthRow(TagDbo::class.java.simpleName, topicDao.findAllTags().size.toString()),
                DbHealthRow(AuthorDbo::class.java.simpleName, topicDao.findAllAuthors().size.toString()),
                DbHealthRow(ArticleDbo::class.java.simpleName, articleDao.allArticles.size.toString()),
                DbHealthRow(ContentDbo::class.java.simpleName, contentDao.findAll().size.toString()),
                DbHealthRow(SavedArticlesDbo::class.java.simpleName, bookmarkDao.getAll().size.toString()),
                DbHealthRow(GalleryContentDbo::class.java.simpleName, contentDao.findAllGalleryContent().size.toString()),
                DbHealthRow(TwitterContentDbo::class.java.simpleName, contentDao.findAllTwitterContent().size.toString())
        )
    }
}
