/*
 * Sealed intent hierarchy whose single case carries a subscription-active flag.
 */
package com.jaltevio.topic.ui.homefeed

sealed class HomeFeedIntent {
    data class LoadTopicsBootstrapIntent(
        val isSubscriptionActive: Boolean,
    ) : HomeFeedIntent()
}
