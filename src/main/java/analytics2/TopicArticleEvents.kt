/*
 * Analytics callbacks for a topic list: refreshes, scroll depth, article views by position, tag
 * picks and suspending name updates.
 */
package analytics2

interface TopicArticleEvents {
    fun onTopicListRefreshed()
    fun onTopicScrolled(topicKey: String?, scrollProgress: ScrollProgress?)
    fun onTopicArticleViewed(topicKey: String, articleId: String, position: Int)
    fun onTopicTagSelected(topicKey: String?, tag: String?)

    suspend fun onTopicNameUpdated(topicKey: String, topicName: String)


}
