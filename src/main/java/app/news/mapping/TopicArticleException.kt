/*
 * Exception whose message combines a topic key with an article's id, type and url.
 */
package app.news.mapping

class TopicArticleException(
        topicKey: String,
        url: String?,
        articleId: Long,
        type: String
) : Exception("[$topicKey]: articleId=$articleId, articleType=$type, url=$url")
