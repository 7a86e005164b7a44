package events

import article.events.ArticleEvent

/**
 * True when this topic event was raised for the topic with [topicKey].
 */
fun ArticleEvent.TopicState.matchesTopic(topicKey: String): Boolean = this.topicKey == topicKey

/**
 * True when the followed topics were changed (in Edit, on a topic's page or an author's).
 */
fun ArticleEvent.isSelectedTopicsUpdated(): Boolean = this is ArticleEvent.SelectedTopicsUpdatedEvent
