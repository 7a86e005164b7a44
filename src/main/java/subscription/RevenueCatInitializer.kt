/*
 * Sets up RevenueCat billing for the Play Store when subscriptions are enabled, then starts
 * loading the active subscription state in the background. When they are disabled, this
 * constructor neither configures Purchases nor loads anything.
 */
package subscription

import android.content.Context
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.Store
import java.net.MalformedURLException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RevenueCatInitializer @Throws(MalformedURLException::class)
constructor(
    isDebugEnabled: Boolean,
    isSubscriptionEnabled: Boolean,
    revenueCatKey: String,
    context: Context,
    subscriptionRepository: SubscriptionRepository,
    ioContext: CoroutineDispatcher
) {

    init {
        if (isSubscriptionEnabled) {
            Purchases.debugLogsEnabled = isDebugEnabled
            // This call has to come before the load below, because the repository answers with a
            // configuration failure while Purchases is not configured.
            Purchases.configure(
                PurchasesConfiguration.Builder(
                    context,
                    revenueCatKey
                )
                    .store(Store.PLAY_STORE)
                    .observerMode(false)
                    .build()
            )

            // call on load
            val scope = CoroutineScope(ioContext)
            // The scope is not kept, so the load runs as fire-and-forget. The constructor returns
            // before the stored state is refreshed.
            scope.launch {
                subscriptionRepository.loadActiveSubscription()
            }
        }
    }
}
