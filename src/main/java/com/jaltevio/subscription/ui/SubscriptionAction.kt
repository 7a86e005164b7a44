/*
 * Requests to buy a package for a named feature or to load offerings for a trigger.
 */
package com.jaltevio.subscription.ui

import android.app.Activity
import com.revenuecat.purchases.Package

sealed class SubscriptionAction {
  data class Purchase(val activity: Activity, val packageToPurchase: Package, val feature: String) : SubscriptionAction()
  data class LoadOfferings(val trigger: String) : SubscriptionAction()
}
