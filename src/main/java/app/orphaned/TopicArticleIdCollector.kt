/*
 * Collects the id of every article in every given topic into one flat list, in topic order,
 * keeping repeats when topics share an article.
 */
package app.orphaned

import com.jaltevio.data.news.db.topic.NewsTopicDbo
import oj.d_2

object TopicArticleIdCollector : (d_2<NewsTopicDbo>) -> List<String> {
    override fun invoke(topicDbos: d_2<NewsTopicDbo>): List<String> {
        val articleIds = mutableListOf<String>()
        for (topicDbo in topicDbos) {
            articleIds.addAll(topicDbo.articles.map { articleDbo -> articleDbo.id })
        }
        return articleIds
    }
}
