/*
 * Abstracts building a TopicViewModel from a topic key, a subscription flag and a repository.
 */
package com.jaltevio.topic.ui.page

import subscription.SubscriptionRepository

interface TopicPageFactory {
    fun createPage(topicKey: String, isSubscriptionRequired: Boolean, subscriptionAccessor: SubscriptionRepository): TopicViewModel
}
