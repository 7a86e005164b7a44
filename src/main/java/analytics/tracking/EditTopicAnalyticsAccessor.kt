/*
 * Logs topic follow, unfollow and open events through the Firebase repository. Each event carries
 * the topic name unchanged as its topic_name parameter, and nothing is sent to Chartbeat.
 */
package analytics.tracking

import analytics.ChartbeatTracker
import analytics2.TopicEvents
import app.util4.EventParamsBuilder

class EditTopicAnalyticsAccessor(private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
                                 private val chartbeatManager: ChartbeatTracker):TopicEvents {
    /**
     * The topic name is passed as given, with no trimming or check for an empty value.
     */
    override fun onTopicFollowed(topicName: String) {
        firebaseAnalyticsRepository.logEvent("apps_edit_topic_unselected", EventParamsBuilder()
            .putString("topic_name", topicName)
            .build())
    }
    override fun onTopicUnfollowed(topicName: String) {
        firebaseAnalyticsRepository.logEvent("apps_edit_topic_selected", EventParamsBuilder()
            .putString("topic_name", topicName)
            .build())
    }
    override fun onTopicOpened(topicName: String) {
        firebaseAnalyticsRepository.logEvent("apps_edit_topic_opened", EventParamsBuilder()
            .putString("topic_name", topicName)
            .build())
    }
}
