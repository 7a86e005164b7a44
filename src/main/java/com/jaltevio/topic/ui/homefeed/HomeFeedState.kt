/*
 * Models the home feed's states: loading, a loaded result, a refresh carrying the subscription
 * flag, or an error holding its Throwable.
 */
package com.jaltevio.topic.ui.homefeed

import app.newsfeed.HomeFeedItem
import app.topic.ui.Teaser

sealed class HomeFeedState {
    data object Loading : HomeFeedState()

    /**
     * Keeps teasers and ad teasers in separate lists next to the feed items.
     */
    data class TeasersResult(
        val teaserItems: List<Teaser>,
        val adTeaserItems: List<Teaser>,
        val homeFeedItems: List<HomeFeedItem>
    ) : HomeFeedState()

    data class RefreshAfterSubscription(val isSubscriptionActive: Boolean) : HomeFeedState()

    data class Error(val error: Throwable) : HomeFeedState()
}
