package com.jaltevio.domain.util

/**
 * What led the user to the subscription screen; the screen picks its offer from it.
 */
enum class SubscriptionTrigger {
    AD_FREE,
    MEN_EDIT,
    CROSSWORDS,
}
