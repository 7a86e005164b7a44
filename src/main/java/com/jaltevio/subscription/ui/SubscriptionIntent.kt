/*
 * Commands the subscription executor accepts: fetch the available offerings, or buy one package
 * from an Activity, each tagged with a feature string.
 */
package com.jaltevio.subscription.ui

import android.app.Activity
import com.revenuecat.purchases.Package

sealed class SubscriptionIntent {
    data class Purchase(
        val activity: Activity,
        val packageToPurchase: Package,
        val feature: String,
    ) : SubscriptionIntent()

    data class LoadOfferings(val feature: String) : SubscriptionIntent()
}
