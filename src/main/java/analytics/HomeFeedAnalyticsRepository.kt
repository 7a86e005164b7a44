/*
 * Declares the two home feed analytics calls; HomeFeedAnalyticsAccessor implements them.
 */
package analytics

/**
 * Analytics events of the home feed screen.
 */
interface HomeFeedAnalyticsRepository {
    fun trackTopicClick()

    /**
     * A topic's header became the one shown at the top of the feed.
     */
    fun trackHeaderDisplayed(topicKey: String)
}
