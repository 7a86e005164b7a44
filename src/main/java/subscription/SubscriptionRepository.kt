package subscription

import android.app.Activity
import android.net.Uri
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import data.SubscriptionError
import result.Result

interface SubscriptionRepository {

    /**
     * Refreshes the cached subscription state; gives no result to the caller.
     */
    suspend fun loadActiveSubscription()

    /**
     * Suspends until the offerings request answers, then returns success or failure.
     */
    suspend fun loadOfferings(): Result<Offerings, SubscriptionError>

    suspend fun purchasePackage2(
        activity: Activity,
        packageToPurchase: Package
    ): Result<CustomerInfo, SubscriptionError>

    /**
     * Whether the last loaded subscription state is active; false until a load succeeded.
     */
    fun isSubscribed(): Boolean

    fun isSubscriptionActive(): Boolean = isSubscribed()

    fun hasActiveSubscription(): Boolean = isSubscribed()

    /**
     * Where the user manages the subscription; null until a load stored one.
     */
    fun getManagementUri(): Uri?
}
