/*
 * Declares lookups and a count for orphaned articles, topics and contents, plus one suspending
 * call that runs the whole cleanup.
 */
package app.orphaned

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo

interface OrphanedDataSource {
    fun countOrphanedContents(): Int
    fun findOrphanedArticles(): List<ArticleDbo>
    fun findOrphanedContents(): List<ContentDbo>
    fun findOrphanedTopics(): List<NewsTopicDbo>
    suspend fun deleteOrphanedData()
}
