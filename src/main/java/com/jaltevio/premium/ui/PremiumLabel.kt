/*
 * One-off events the executor publishes for the store's observers. OpenManage may carry a null
 * Uri, and OpenPremiumTopic carries the already resolved topic key.
 */
package com.jaltevio.premium.ui

import android.net.Uri
import com.jaltevio.domain.util.SubscriptionTrigger

sealed class PremiumLabel {
    data class OpenSubscription(val trigger: SubscriptionTrigger) : PremiumLabel()
    data class OpenManage(val managementUri: Uri?) : PremiumLabel()
    data object OpenWelveRix : PremiumLabel()
    data object RefreshContent : PremiumLabel()
    data class OpenPremiumTopic(val topicName: String, val topicKey: String) : PremiumLabel()
}
