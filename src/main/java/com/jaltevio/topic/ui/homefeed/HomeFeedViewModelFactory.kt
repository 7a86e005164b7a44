/*
 * Declares creation of a HomeFeedViewModel for a supplied subscription repository.
 */
package com.jaltevio.topic.ui.homefeed

import subscription.SubscriptionRepository

internal interface HomeFeedViewModelFactory {
    fun create(subscriptionAccessor: SubscriptionRepository): HomeFeedViewModel
}
