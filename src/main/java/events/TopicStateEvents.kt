package events

import article.events.ArticleEvent

/**
 * True when this topic event was raised for the topic with [topicKey].
 */
fun ArticleEvent.TopicState.matchesTopic(topicKey: String): Boolean = this.topicKey == topicKey
