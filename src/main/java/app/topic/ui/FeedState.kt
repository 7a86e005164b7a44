/*
 * Lists the fixed set of states a topic feed can be in.
 */
package app.topic.ui

sealed class FeedState {
    object Idle : FeedState()
    object Loading : FeedState()
    object Empty : FeedState()
    object Failed : FeedState()
}
