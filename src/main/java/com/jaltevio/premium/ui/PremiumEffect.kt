/*
 * Intents that the view model maps from view events and feeds into the premium store.
 */
package com.jaltevio.premium.ui

import com.jaltevio.domain.util.SubscriptionTrigger

sealed class PremiumEffect {
    data object LoadContent : PremiumEffect()
    /**
     * The trigger comes from a tapped content item; other taps from non-subscribers use exclusive
     * offers.
     */
    data class OpenSubscription(val trigger: SubscriptionTrigger) : PremiumEffect()
    data object OpenWelveRix : PremiumEffect()
    data class OpenPremiumTopic(val destination: String, val topicName: String, val topicUrl: String) : PremiumEffect()
    data object OpenManage : PremiumEffect()
    data class UpdatePremiumTopics(val premiumTopicsItems: List<Pair<String, String>>) : PremiumEffect()
}
