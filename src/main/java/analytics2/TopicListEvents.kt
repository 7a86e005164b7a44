/*
 * Analytics callbacks for follow and unfollow taps and viewing a topic by key.
 */
package analytics2

interface TopicListEvents {
	fun onFollowTapped()
	fun onUnfollowTapped()
	fun onTopicViewed(topicKey: String)
}
