/*
 * Store state: Initial until a Ready message supplies loaded premium data and the subscription
 * flag.
 */
package com.jaltevio.premium.ui

sealed class PremiumState2 {
    data object Initial : PremiumState2()
    data class Ready(
        val premiumData: PremiumData,
        val hasActiveSubscription: Boolean
    ) : PremiumState2()
}
