/*
 * Two messages: one names a trigger as a string, the other carries the activity and the RevenueCat
 * package to buy, along with a feature string.
 */
package com.jaltevio.subscription.ui

import android.app.Activity
import com.revenuecat.purchases.Package

/**
 * What the subscription dialog sends to its view model: the trigger whose offerings to load, and a
 * tapped package to purchase.
 */
sealed class ArticleContract {
    data class ArticleDisplayMode(val trigger: String) : ArticleContract()

    data class ArticleEvent(
        val activity: Activity,
        val packageToPurchase: Package,
        val feature: String,
    ) : ArticleContract()
}
