/*
 * Handles topic-selection events and also implements FirebaseAnalyticsRepository by forwarding
 * every member to the wrapped repository. It can therefore be passed wherever a repository is
 * expected. All state, such as the current page, the menu name and the first-selection flag, lives
 * in the wrapped instance and none is kept here. The two topic-selection callbacks log through
 * this class's own logEvent, which forwards in the same way. Whatever rules the wrapped repository
 * applies, such as a silent first onTopicSelected, apply through this class unchanged.
 */
package analytics.tracking

import analytics.AnalyticsEvent
import analytics2.TopicSelectionEvents
import android.os.Bundle
import androidx.annotation.Size
import app.util4.EventParamsBuilder

class TeaserAnalyticsAccessor(private val firebaseAnalyticsRepository:FirebaseAnalyticsRepository):TopicSelectionEvents,
    FirebaseAnalyticsRepository {


    /**
     * Read on each access, so changes in the wrapped repository show through.
     */
    override val flavorName: String get() = firebaseAnalyticsRepository.flavorName
    override fun setUser(userId: String?, isLoggedIn: Boolean) {
        firebaseAnalyticsRepository.setUser(userId, isLoggedIn)
    }

    override val menuName: String get() = firebaseAnalyticsRepository.menuName
    /**
     * The topic name is sent unchanged as topic_name.
     */
    override fun onFeedSectionSelected(topicName: String) {
        logEvent("apps_teaser_home_feed_section", EventParamsBuilder()
            .putString("topic_name", topicName)
            .build())
    }

    override fun onTopicsCleared() {
        logEvent("apps_teaser_home_feed_continue", Bundle.EMPTY)
    }

    override suspend fun createAnalyticsData(): AnalyticsEvent {
        return firebaseAnalyticsRepository.createAnalyticsData()
    }

    override fun trimTag(allTags: String?): String {
        return firebaseAnalyticsRepository.trimTag(allTags)
    }

    /**
     * Forwards directly, so a first-call skip in the wrapped repository still applies.
     */
    override suspend fun onTopicSelected(topicName: String) {
        firebaseAnalyticsRepository.onTopicSelected(topicName)
    }

    override fun populateScreenData(stateName: String, data: AnalyticsEvent) {
        firebaseAnalyticsRepository.populateScreenData(stateName, data)
    }

    override fun logEvent(@Size(min = 1, max = 40) name: String, bundle: Bundle?) {
        firebaseAnalyticsRepository.logEvent(name, bundle)
    }

    /**
     * Reads and writes both go to the wrapped repository, so a page set here is what its
     * createAnalyticsData sees.
     */
    override var currentPage: String?
        get() = firebaseAnalyticsRepository.currentPage
        set(value) {
            firebaseAnalyticsRepository.currentPage = value
        }
}
