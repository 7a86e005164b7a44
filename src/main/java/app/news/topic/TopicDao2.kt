/*
 * The contract for topic storage, which TopicDao implements with Realm. It covers lookups by key
 * or by article id, bulk reads of topics, authors and tags, a topic's eTag, saving a topic, and
 * reading the latest topic.
 */
package app.news.topic

import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.data.news.db.topic.LatestNewsTopicDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo

interface TopicDao2 {
    suspend fun findTopicByKey(topicKey: String): NewsTopicDbo?
    fun findTopicsByArticleId(articleId: String): List<NewsTopicDbo>
    fun getAllAuthors(): List<AuthorDbo>
    suspend fun getETag(topicKey: String): String?
    suspend fun saveTopic(newsTopicDbo: NewsTopicDbo)
    fun getAllTopics(): List<NewsTopicDbo>
    fun getAllTags(): List<TagDbo>

    suspend fun getLatestTopic(): LatestNewsTopicDbo?
}
