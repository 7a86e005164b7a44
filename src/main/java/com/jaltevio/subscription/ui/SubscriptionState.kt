/*
 * Screen state held by the store. Idle is only the initial state, because no message maps to it.
 */
package com.jaltevio.subscription.ui

import com.revenuecat.purchases.Offerings

sealed class SubscriptionState {
    object Idle : SubscriptionState()
    object Loading : SubscriptionState()
    object PurchaseSucceeded : SubscriptionState()
    data class Loaded(val offerings: Offerings) : SubscriptionState()
    data class Error(val error: Throwable) : SubscriptionState()
}
