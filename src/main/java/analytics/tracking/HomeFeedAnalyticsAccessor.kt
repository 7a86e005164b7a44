/*
 * Implements HomeFeedAnalyticsRepository by logging one named event per call through
 * FirebaseAnalyticsRepository. The click event carries no parameters, and the header event carries
 * a single string.
 */
package analytics.tracking

import analytics.HomeFeedAnalyticsRepository
import app.util4.EventParamsBuilder
import android.os.Bundle

/**
 * Sends home feed events to the analytics repository: a section header coming to the top of the
 * feed, and the topic button that continues to a topic.
 */
class HomeFeedAnalyticsAccessor(private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository)
    : HomeFeedAnalyticsRepository {

    /**
     * Carries no parameters, so the shared empty Bundle is passed.
     */
    override fun trackTopicClick() {
        firebaseAnalyticsRepository.logEvent("apps_teaser_home_feed_continue", Bundle.EMPTY)
    }

    /**
     * The topic goes under topic_name, as in the topic scroll events.
     */
    override fun trackHeaderDisplayed(topicKey: String) {
        val params = EventParamsBuilder()
            .putString("topic_name", topicKey)
            .build()

        // One event is logged per call; nothing here drops repeats of the same topicKey.
        firebaseAnalyticsRepository.logEvent("apps_teaser_home_feed_section", params)
    }
}
