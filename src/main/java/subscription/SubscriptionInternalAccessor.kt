/*
 * Implements SubscriptionRepository on top of the Purchases singleton and caches the active flag
 * and management URL in ConfigStore. Each callback-based SDK call is wrapped in suspendCoroutine
 * and resumed once, with Success or Failure. When Purchases is not configured, these methods
 * return a ConfigurationError failure without touching the SDK. Only loadActiveSubscription writes
 * the cache and posts a change event. isSubscribed and getManagementUri just read it, so they
 * reflect the last successful load.
 */
package subscription

import android.app.Activity
import android.net.Uri
import article.events.ArticleEvent
import article.events.ArticleEventBus
import com.revenuecat.purchases.CacheFetchPolicy
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.models.StoreTransaction
import data.ConfigStore
import data.SubscriptionError
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import result.Failure
import result.Result
import result.Success

class SubscriptionInternalAccessor(
    private val subscriptionSharedPref: ConfigStore
) : SubscriptionRepository {

    /**
     * Billing answers as an unconfigured service while Purchases has not been configured (for
     * example when subscriptions are disabled).
     */
    private fun notConfigured() = Failure(
        SubscriptionError(PurchasesError(PurchasesErrorCode.ConfigurationError, "Purchases is not configured"))
    )

    override fun isSubscribed(): Boolean = subscriptionSharedPref.isActive

    override fun getManagementUri(): Uri? = subscriptionSharedPref.managementUrl

    /**
     * FETCH_CURRENT asks for current customer info rather than accepting any cached copy.
     */
    private suspend fun fetchCustomerInfo(): Result<CustomerInfo, SubscriptionError> =
        if (!Purchases.isConfigured) notConfigured() else suspendCoroutine{ cont ->
            Purchases.sharedInstance.getCustomerInfo(
                CacheFetchPolicy.FETCH_CURRENT,
                object : ReceiveCustomerInfoCallback {
                    override fun onError(error: PurchasesError) {
                        cont.resume(Failure(SubscriptionError(error)))
                    }

                    override fun onReceived(customerInfo: CustomerInfo) {
                        cont.resume(Success(customerInfo))
                    }
                }
            )
        }

    /**
     * A date equal to now still counts as active. Only an expiration strictly before now gives
     * false.
     */
    private fun isNotExpired(latestExpirationDate: Date, currentDate: Date): Boolean {
        return latestExpirationDate.before(currentDate).not()
    }

    override suspend fun loadActiveSubscription() {
        // On Failure the cached flag and URL are left unchanged.
        when (val customerInfoResult = fetchCustomerInfo()) {
            is Success -> {
                val customerInfo = customerInfoResult.value
                // With no latest expiration date, nothing is stored. A previously cached active
                // state then stays as it was.
                customerInfo.latestExpirationDate?.let { expirationDate ->
                    val currentDate = Date(System.currentTimeMillis())
                    val isActive = isNotExpired(expirationDate, currentDate)

                    // The event fires only on a change against the stored value. For example,
                    // stored false and computed false posts nothing, while stored false and
                    // computed true posts SubscriptionActive(true).
                    if (isActive != subscriptionSharedPref.isActive) {
                        // The post runs on Main in a new scope, and it is not awaited before the
                        // store below.
                        val scope = CoroutineScope(Dispatchers.Main)
                        scope.launch {
                            ArticleEventBus.post(ArticleEvent.SubscriptionActive(isActive))
                        }
                    }

                    subscriptionSharedPref.isActive = isActive
                    subscriptionSharedPref.managementUrl = customerInfo.managementURL
                }
            }

            is Failure -> {}
        }
    }

    override suspend fun loadOfferings(): Result<Offerings, SubscriptionError> =
        if (!Purchases.isConfigured) notConfigured() else suspendCoroutine{ cont ->
            Purchases.sharedInstance.getOfferingsWith ({ error ->
                cont.resume(Failure(SubscriptionError(error)))
            }, { offerings ->
                cont.resume(Success(offerings))
            })
        }

    override suspend fun purchasePackage2(
        activity: Activity,
        packageToPurchase: Package
    ): Result<CustomerInfo, SubscriptionError> = if (!Purchases.isConfigured) notConfigured() else suspendCoroutine{ cont ->
        Purchases.sharedInstance.purchasePackage(
            activity,
            packageToPurchase,
            object : PurchaseCallback {
                override fun onCompleted(
                    storeTransaction: StoreTransaction,
                    customerInfo: CustomerInfo
                ) {
                    // Purchases are synced on success and on error alike before the coroutine
                    // resumes.
                    Purchases.sharedInstance.syncPurchases()
                    cont.resume(Success(customerInfo))
                }

                // A user cancellation is returned as an ordinary Failure. The userCancelled flag
                // is not passed on.
                override fun onError(error: PurchasesError, userCancelled: Boolean) {
                    Purchases.sharedInstance.syncPurchases()
                    cont.resume(Failure(SubscriptionError(error)))
                }
            }
        )
    }

}
