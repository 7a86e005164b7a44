/*
 * Sealed topic page actions; Refresh carries the topic key and subscription flag.
 */
package com.jaltevio.topic.ui.page

sealed class TopicPageAction {
    data class Refresh(val topicKey: String, val isSubscriptionActive: Boolean): TopicPageAction()
}
