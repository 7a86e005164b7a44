package com.jaltevio.domain.util

/**
 * What led the user to the subscription screen. An enum, so it goes into a navigation Bundle as
 * Serializable.
 */
enum class SubscriptionTrigger {
    AD_FREE,
    CROSSWORDS,
    EXCLUSIVE_OFFERS,
    UNLIMITED_ARTICLES,
}
