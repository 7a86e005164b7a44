/*
 * Maps the three saved-article callbacks onto metered-paywall events in the Firebase repository. A
 * count change becomes the displayed event carrying the count, while opening and closing the list
 * become the dismissed and subscribe-clicked events with no parameters.
 */
package analytics.tracking

import app.util4.EventParamsBuilder
import analytics2.SavedArticlesEvents
import android.os.Bundle

class PaywallAnalyticsAccessor(private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository)
    : SavedArticlesEvents {

    override fun onSavedCountChanged(count: Int?) {
        val params = EventParamsBuilder()
            .putInt("count", count)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_metered_paywall_displayed", params)
    }

    override fun onSavedListOpened() {
        firebaseAnalyticsRepository.logEvent("apps_metered_paywall_dismissed",Bundle.EMPTY)
    }

    override fun onSavedListClosed() {
        firebaseAnalyticsRepository.logEvent("apps_metered_paywall_subscribe_clicked", Bundle.EMPTY)
    }
}
