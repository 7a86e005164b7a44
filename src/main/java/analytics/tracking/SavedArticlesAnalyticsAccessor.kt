/*
 * Reports saved-article and topic callbacks to Firebase, one event per callback. Each event
 * carries the article id and, where the callback has one, the topic name or tag. Only
 * onSavedCountUpdated also notifies Chartbeat, and it does so after the Firebase event. Every
 * method builds a fresh parameter bundle and no state is held between calls.
 */
package analytics.tracking

import analytics.ChartbeatTracker
import app.util4.EventParamsBuilder
import analytics2.ArticleTopicEvents

class SavedArticlesAnalyticsAccessor(private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
                                     private val chartbeatManager: ChartbeatTracker)
    : ArticleTopicEvents {

    /**
     * Pairs with onArticleTopicRemoved below, which sends the same two parameters, article_id and
     * topic_name, under apps_saved_article_added_fr_topic.
     */
    override fun onArticleTopicAdded(articleId: String, topicName: String) {
        val params = EventParamsBuilder()
            .putString("article_id", articleId)
            .putString("topic_name", topicName)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_saved_article_removed_fr_topic", params)
    }

    override fun onArticleBookmarked(articleId: String) {
        val params = EventParamsBuilder()
            .putString("article_id", articleId)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_saved_articles_teaser_click", params)
    }

    /**
     * Example: a count of 3 logs apps_saved_articles_opened with bookmarks_count 3, then makes a
     * Chartbeat saved-articles-opened call that carries no count.
     */
    override fun onSavedCountUpdated(savedArticlesCount: Int) {
        val params = EventParamsBuilder()
            .putInt("bookmarks_count", savedArticlesCount)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_saved_articles_opened", params)
        chartbeatManager.trackSavedArticlesOpened()
    }

    override fun onArticleUnsaved(articleId: String) {
        val params = EventParamsBuilder()
            .putString("article_id", articleId)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_saved_article_removed_from_list", params)
    }

    /**
     * The tag is sent under the key tag, alongside article_id.
     */
    override fun onArticleTagAdded(articleId: String, tag: String) {
        val params = EventParamsBuilder()
            .putString("article_id", articleId)
            .putString("tag", tag)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_saved_articles_tag_by_mistake", params)
    }

    /**
     * Here and in onArticleCommentTapped, articleId is nullable and goes to the builder unchecked,
     * unlike the other callbacks, which take a non-null id.
     */
    override fun onArticleShareTapped(articleId: String?) {
        val params = EventParamsBuilder()
            .putString("article_id", articleId)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_saved_article_added_fr_article", params)
    }

    override fun onArticleCommentTapped(articleId: String?) {
        val params = EventParamsBuilder()
            .putString("article_id", articleId)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_saved_article_undo_on_list", params)
    }

    override fun onArticleReadMore(articleId: String) {
        val params = EventParamsBuilder()
            .putString("article_id", articleId)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_saved_article_removed_fr_article", params)
    }

    override fun onArticleTopicRemoved(articleId: String, topicName: String) {
        val params = EventParamsBuilder()
            .putString("article_id", articleId)
            .putString("topic_name", topicName)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_saved_article_added_fr_topic", params)
    }
}
