/*
 * Forwards feature callbacks to Firebase subscription events, one event per call. Every method
 * sends the feature under the key feature. The two search and filter methods add term, and
 * onFeatureFailed adds reason. All arguments are nullable and are handed to the builder unchanged,
 * and no state is kept between calls.
 */
package analytics.tracking

import app.util4.EventParamsBuilder
import analytics2.FeatureEvents

class SubscriptionAnalyticsAccessor(private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository)
    : FeatureEvents {

    override fun onFeatureUsed(feature: String?) {
        val params = EventParamsBuilder()
            .putString("feature", feature)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_subscriptions_closed_modal", params)
    }

    /**
     * onFeatureSearched and onFeatureFiltered build identical parameter sets, feature and term.
     * They differ only in the event they log: apps_subscriptions_subscribed here, and
     * apps_subscriptions_triggered_payment in onFeatureFiltered.
     */
    override fun onFeatureSearched(feature: String?, term: String?) {
        val params = EventParamsBuilder()
            .putString("feature", feature)
            .putString("term", term)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_subscriptions_subscribed", params)
    }

    override fun onFeatureEnabled(feature: String?) {
        val params = EventParamsBuilder()
            .putString("feature", feature)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_subscriptions_opened_modal", params)
    }

    /**
     * An event is logged even when feature or reason is null, since no method here returns early.
     */
    override fun onFeatureFailed(feature: String?, reason: String?) {
        val params = EventParamsBuilder()
            .putString("feature", feature)
            .putString("reason", reason)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_subscriptions_failed", params)
    }

    override fun onFeatureDisabled(feature: String?) {
        val params = EventParamsBuilder()
            .putString("feature", feature)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_subscriptions_viewed_feature", params)
    }

    override fun onFeatureFiltered(feature: String?, term: String?) {
        val params = EventParamsBuilder()
            .putString("feature", feature)
            .putString("term", term)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_subscriptions_triggered_payment", params)
    }
}
