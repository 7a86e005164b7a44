/*
 * Screen state: one Ready form pairing the premium content with subscription status.
 */
package com.jaltevio.premium.ui

sealed class PremiumState {
    data class Ready(val premiumData: PremiumData, val hasActiveSubscription:Boolean): PremiumState()
}
