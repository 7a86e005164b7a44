/*
 * Identifies an article within a topic. Two keys are equal only when both nullable parts match,
 * and two nulls count as a match. Objects of any other class are never equal.
 */
package app.newsfeed

data class TopicArticleKey(val topicKey: String?, val articleId: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val (otherTopicKey, otherArticleId) = other as TopicArticleKey
        return topicKey == otherTopicKey && articleId == otherArticleId
    }
}
