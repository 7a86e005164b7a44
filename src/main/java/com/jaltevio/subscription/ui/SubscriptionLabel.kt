/*
 * One-off event emitted when a purchase begins, before its result is known.
 */
package com.jaltevio.subscription.ui

sealed class SubscriptionLabel {
    object PurchaseStarted : SubscriptionLabel()
}
