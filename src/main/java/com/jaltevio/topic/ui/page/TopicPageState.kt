/*
 * Topic page states: a refresh carrying the subscription flag, or a loaded topic with teasers and
 * ad teasers kept separate.
 */
package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.Topic
import app.topic.ui.Teaser

sealed class TopicPageState {
    data class RefreshAfterSubscription(val isSubscriptionActive: Boolean) : TopicPageState()
    data class TeaserItemsResult(
        val currentTopic: Topic,
        val teaserItems: List<Teaser>,
        val adTeaserItems: List<Teaser>
    ) : TopicPageState()
}
