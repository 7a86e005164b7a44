/*
 * Lets a billing failure be thrown or passed as a Throwable, its message always read from the
 * wrapped error.
 */
package data

import com.revenuecat.purchases.PurchasesError

/**
 * A failed billing call, carrying the billing service's [error].
 */
data class SubscriptionError(val error: PurchasesError) : Exception() {
    override val message: String get() = error.message
}
