/*
 * Sends topic-screen interactions to Firebase, and sends topic openings and list refreshes to
 * Chartbeat. Scroll depth goes through a when over ScrollProgress that picks one of six fixed
 * event names, each logged by logTopicEvent with the topic key as topic_name; other values log
 * nothing. Opening a topic runs four steps in order: it logs the key locally, tells the repository
 * the selected name, logs apps_topic_opened, and finally records the Chartbeat open.
 */
package analytics.tracking

import analytics.ChartbeatTracker
import app.util4.EventParamsBuilder
import analytics2.ScrollProgress
import analytics2.TopicArticleEvents
import logging.Logger

class TopicAnalyticsAccessor(private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
                             private val chartbeatManager: ChartbeatTracker)
    : TopicArticleEvents {

    /**
     * The scroll branches share this helper. percentageKey is used as the event name, and the
     * topic key is stored under topic_name rather than topic_key, the key used by the tag and
     * teaser events.
     */
    private fun logTopicEvent(topicKey: String?, percentageKey: String) {
        val params = EventParamsBuilder()
            .putString("topic_name", topicKey)
            .build()

        firebaseAnalyticsRepository.logEvent(percentageKey, params)
    }

    override fun onTopicTagSelected(topicKey: String?, tag: String?) {
        val params = EventParamsBuilder()
            .putString("topic_key", topicKey)
            .putString("tag", tag)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_topic_tag_clicked", params)
    }

    /**
     * position is sent as item_position exactly as passed, so whether it counts from 0 or 1
     * depends on the caller.
     */
    override fun onTopicArticleViewed(topicKey: String, articleId: String, position: Int) {
        val params = EventParamsBuilder()
            .putString("topic_key", topicKey)
            .putString("article_id", articleId)
            .putInt("item_position", position)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_topic_teaser_click", params)
    }

    override suspend fun onTopicNameUpdated(topicKey: String, topicName: String) {
        Logger.log("Tracked topic open: $topicKey")

        firebaseAnalyticsRepository.onTopicSelected(topicName)

        val params = EventParamsBuilder()
            .putString("topic_name", topicName)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_topic_opened", params)
        chartbeatManager.trackTopicOpened(topicKey, topicName)
    }

    /**
     * Only Chartbeat hears about a refresh, and no Firebase event is logged.
     */
    override fun onTopicListRefreshed() {
        chartbeatManager.trackUserInteraction()
    }

    override fun onTopicScrolled(topicKey: String?, scrollProgress: ScrollProgress?) {
        // A null scrollProgress also falls to else, as does any value without a branch. Example:
        // SCROLL_75_PERCENT with the key "world" logs apps_topic_scrolled_75_percent with
        // topic_name "world".
        when (scrollProgress) {
            ScrollProgress.SCROLL_NONE -> {
                logTopicEvent(topicKey, "apps_topic_scrolled_0_percent")
            }

            ScrollProgress.SCROLL_10_PERCENT -> {
                logTopicEvent(topicKey, "apps_topic_scrolled_10_percent")
            }

            ScrollProgress.SCROLL_25_PERCENT -> {
                logTopicEvent(topicKey, "apps_topic_scrolled_25_percent")
            }

            ScrollProgress.SCROLL_75_PERCENT -> {
                logTopicEvent(topicKey, "apps_topic_scrolled_75_percent")
            }

            ScrollProgress.SCROLL_90_PERCENT -> {
                logTopicEvent(topicKey, "apps_topic_scrolled_90_percent")
            }

            ScrollProgress.SCROLL_100_PERCENT -> {
                logTopicEvent(topicKey, "apps_topic_scrolled_100_percent")
            }
            // other scroll positions are not tracked
            else -> {}
        }
    }
}
