/*
 * Turns deep-link callbacks into Firebase events through the injected repository. Opening a deep
 * link logs one event that carries the URI. Dismissing it logs three events in a fixed order: the
 * initial-load-menu screen event, then the channel-landing-page screen event, then
 * apps_main_menu_open with no parameters. Each of the two screen events gets its own analytics
 * data object from createAnalyticsData, which is tagged and filled with screen data before its
 * bundle is logged.
 */
package analytics.tracking

import app.util4.EventParamsBuilder
import analytics2.DeepLinkEvents
import android.os.Bundle

class MainScreenAnalyticsAccessor(private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository)
    : DeepLinkEvents {

    override fun onDeepLinkOpened(uri: String?) {
        // The uri is nullable and goes to putString as received, with no check here.
        val params = EventParamsBuilder()
            .putString("url", uri)
            .build()

        firebaseAnalyticsRepository.logEvent("apps_main_menu_open_deep_link", params)
    }

    /**
     * This suspends because both screen helpers are suspend functions, so callers must invoke it
     * from a coroutine.
     */
    override suspend fun onDeepLinkDismissed() {
        trackMenuInitialLaunch()
        trackChannelLandingPage()
        firebaseAnalyticsRepository.logEvent("apps_main_menu_open", Bundle.EMPTY)
    }

    private suspend fun trackChannelLandingPage() {
        // with makes the new data object the receiver, so setObjectType and this.bundle act on it,
        // and it is passed to populateScreenData as this.
        with(firebaseAnalyticsRepository.createAnalyticsData()) {
            setObjectType("Channel Landing Page")
            firebaseAnalyticsRepository.populateScreenData("Channel landing page", this)
            // The bundle is read only after setObjectType and populateScreenData have both run on
            // the same object.
            firebaseAnalyticsRepository.logEvent(
                "channel_landing_page",
                this.bundle
            )
        }
    }

    private suspend fun trackMenuInitialLaunch() {
        with(firebaseAnalyticsRepository.createAnalyticsData()) {
            setObjectType("Initial Load Menu")
            firebaseAnalyticsRepository.populateScreenData("Initial Load Menu", this)
            firebaseAnalyticsRepository.logEvent(
                "initial_load_menu",
                this.bundle
            )
        }
    }
}
