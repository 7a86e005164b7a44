/*
 * Analytics callbacks for picking a feed section by topic name and for clearing topics.
 */
package analytics2

interface TopicSelectionEvents {
    fun onFeedSectionSelected(topicName: String)


    fun onTopicsCleared()
}
