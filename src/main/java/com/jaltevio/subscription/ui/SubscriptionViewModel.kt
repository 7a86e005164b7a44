/*
 * Holds a subscription store created once per ViewModel. When onViewCreated runs, the store and
 * the dialog view are tied together under the given lifecycle in CREATE_DESTROY mode. View
 * contracts are turned into store intents through mapper.
 */
package com.jaltevio.subscription.ui

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.jaltevio.subscription.ui.ArticleContract.ArticleDisplayMode
import com.jaltevio.subscription.ui.ArticleContract.ArticleEvent
import com.jaltevio.subscription.ui.SubscriptionIntent.LoadOfferings
import com.jaltevio.subscription.ui.SubscriptionIntent.Purchase
import kotlinx.coroutines.flow.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import m0.a_2
import m0.g
import m0.h_2

class SubscriptionViewModel(
  subscriptionExecutor: SubscriptionExecutor
) : ViewModel() {

  /**
   * The store factory wraps MVIKotlin's default factory in its logging factory, so stores it
   * creates log their activity.
   */
  private val store = SubscriptionStoreFactory(object : j0.g, com.arkivanov.mvikotlin.core.store.StoreFactory by com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()) {}, subscriptionExecutor).create()
  /**
   * Display-mode contracts become LoadOfferings with the same trigger. Events become Purchase,
   * with activity, package and feature copied across.
   */
  private val mapper: ArticleContract.() -> SubscriptionIntent = {
    when (this) {
      is ArticleDisplayMode -> LoadOfferings(trigger)
      is ArticleEvent -> Purchase(
        activity = activity,
        packageToPurchase = packageToPurchase,
        feature = feature
      )
    }
  }

  fun onViewCreated(view: SubscriptionDialogFragment, lifecycle: Lifecycle) {
    a_2.c(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
      a(g.b(store), view)
      c(g.a(store)) {
        // State changes are not handled here.
      }
      b(h_2.a(view).map { mapper(it) }, store)
    }
  }
}
