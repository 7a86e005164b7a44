/*
 * Analytics callbacks for following, unfollowing or opening a topic by name.
 */
package analytics2

interface TopicEvents {
    fun onTopicFollowed(topicName: String)
    fun onTopicUnfollowed(topicName: String)
    fun onTopicOpened(topicName: String)
}
