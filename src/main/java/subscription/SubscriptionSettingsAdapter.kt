/*
 * Exposes the subscription state cached in ConfigStore to settings, without calling billing.
 */
package subscription

import android.net.Uri
import data.ConfigStore
import settings.SubscriptionStatusProvider

class SubscriptionSettingsAdapter(
    private val subscriptionSharedPref: ConfigStore
) : SubscriptionStatusProvider {

    override suspend fun getManagementUrl(): Uri? = subscriptionSharedPref.managementUrl

    override fun isActive(): Boolean = subscriptionSharedPref.isActive

}
