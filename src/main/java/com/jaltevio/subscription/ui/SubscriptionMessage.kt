/*
 * Results the executor passes to n; the reducer turns each one into the matching
 * SubscriptionState.
 */
package com.jaltevio.subscription.ui

import com.revenuecat.purchases.Offerings

sealed class SubscriptionMessage {
    data class Loaded(val offerings: Offerings) : SubscriptionMessage()
    object Loading : SubscriptionMessage()
    object PurchaseSucceeded : SubscriptionMessage()
    data class Error(val error: Throwable) : SubscriptionMessage()
}
