/*
 * Declares analytics callbacks for an article's tags, topics, saves and bookmarks, the saved
 * count, and share, comment and read-more taps.
 */
package analytics2

interface ArticleTopicEvents {
    fun onArticleTagAdded(articleId: String, tag: String)
    fun onArticleBookmarked(articleId: String)
    fun onSavedCountUpdated(savedArticlesCount: Int)
    fun onArticleUnsaved(articleId: String)
    fun onArticleTopicAdded(articleId: String, topicName: String)
    fun onArticleTopicRemoved(articleId: String, topicName: String)
    /**
     * Only the share and comment taps accept a null article id.
     */
    fun onArticleShareTapped(articleId: String?)
    fun onArticleCommentTapped(articleId: String?)
    fun onArticleReadMore(articleId: String)

}
