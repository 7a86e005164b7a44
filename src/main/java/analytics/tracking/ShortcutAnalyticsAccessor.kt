/*
 * Logs shortcut openings to Firebase. Two callbacks send fixed events with no parameters.
 * onTopicViewed sends the topic shortcut event, with the key stored under topic_name.
 */
package analytics.tracking

import app.util4.EventParamsBuilder
import analytics2.TopicListEvents
import android.os.Bundle

class ShortcutAnalyticsAccessor(private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository)
    : TopicListEvents {

    override fun onFollowTapped() {
        firebaseAnalyticsRepository.logEvent("apps_discover_shortcut_opened", Bundle.EMPTY)
    }

    override fun onUnfollowTapped() {
        firebaseAnalyticsRepository.logEvent("apps_my_news_shortcut_opened", Bundle.EMPTY)
    }

    override fun onTopicViewed(topicKey: String) {
        // The topic key, not a display name, is what gets stored under topic_name.
        val params = EventParamsBuilder()
            .putString("topic_name", topicKey)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_topic_shortcut_opened", params)
    }
}
