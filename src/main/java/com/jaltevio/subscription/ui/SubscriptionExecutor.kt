/*
 * Turns each SubscriptionIntent into SubscriptionRepository work, FeatureEvents calls and
 * SubscriptionMessage values passed to n. Loading offerings and purchasing each record an
 * analytics call first, then launch a coroutine from q() and report Success or Failure as a
 * message. The Reducer in SubscriptionStoreFactory maps each message one-to-one onto a
 * SubscriptionState.
 */
package com.jaltevio.subscription.ui

import analytics2.FeatureEvents
import android.app.Activity
import kotlinx.coroutines.launch
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import data.SubscriptionError
import subscription.SubscriptionRepository
import result.Failure
import result.Success

class SubscriptionExecutor(
    private val analyticsRepository: FeatureEvents,
    private val repository: SubscriptionRepository,
    private val mainContext: kotlinx.coroutines.CoroutineDispatcher,
    private val ioContext: kotlinx.coroutines.CoroutineDispatcher,
) : m0.f_2<
        SubscriptionIntent,
        Unit,
        SubscriptionState,
        SubscriptionMessage,
        SubscriptionLabel,
    >(mainContext) {

    /**
     * Neither branch reads getState, so an intent is handled the same way whatever the current
     * state is.
     */
    override fun p(intent: SubscriptionIntent, getState: () -> SubscriptionState) {
        when (intent) {
            is SubscriptionIntent.LoadOfferings -> loadOfferings(intent.feature)
            is SubscriptionIntent.Purchase -> purchase(
                activity = intent.activity,
                packageToPurchase = intent.packageToPurchase,
                feature = intent.feature,

            )
        }
    }


    /**
     * PurchaseStarted and the analytics call both happen synchronously, before the coroutine
     * starts. The package type name, for example "MONTHLY", is used as the analytics term.
     */
    private fun purchase(activity: Activity, packageToPurchase: Package, feature: String) {
        r(SubscriptionLabel.PurchaseStarted)
        analyticsRepository.onFeatureFiltered(feature, packageToPurchase.packageType.name)
        q().launch {
            when (val result = repository.purchasePackage2(activity, packageToPurchase)) {
                is Success -> {
                    // This bare cast discards its result and throws ClassCastException if the
                    // value is not a CustomerInfo.
                    result.value as CustomerInfo
                    // Runs before purchaseSucceeded, so the success message is sent only after
                    // this call returns.
                    repository.loadActiveSubscription()
                    purchaseSucceeded(feature, packageToPurchase.packageType.name)
                }

                is Failure -> purchaseFailed(feature, result.error)
            }
        }
    }


    /**
     * Loading is passed to n before the launch, so the reducer moves to Loading before any result
     * arrives.
     */
    private fun loadOfferings(feature: String) {
        analyticsRepository.onFeatureEnabled(feature)
        n(SubscriptionMessage.Loading)
        q().launch {
            // On Failure only an Error message is sent; unlike purchaseFailed, no FeatureEvents
            // call records it.
            when (val result = repository.loadOfferings()) {
                is Success -> {
                    result.value as Offerings
                    n(SubscriptionMessage.Loaded(result.value))
                }

                is Failure ->
                    n(SubscriptionMessage.Error(result.error))
            }
        }
    }

    /**
     * SubscriptionError is passed where a Throwable is expected, and its message goes to
     * analytics.
     */
    private fun purchaseFailed(feature: String, error: SubscriptionError) {
        analyticsRepository.onFeatureFailed(feature, error.message)
        n(SubscriptionMessage.Error(error))
    }

    /**
     * term is the purchased package type's name, the same string sent with onFeatureFiltered when
     * the purchase started.
     */
    private fun purchaseSucceeded(feature: String, term: String) {
        analyticsRepository.onFeatureSearched(feature, term)
        n(SubscriptionMessage.PurchaseSucceeded)
    }

}
