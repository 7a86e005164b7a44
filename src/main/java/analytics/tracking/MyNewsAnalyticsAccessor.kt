/*
 * Logs one fixed Firebase event, with an empty bundle, for each screen lifecycle callback. No
 * parameters are attached to any of the three.
 */
package analytics.tracking

import android.os.Bundle
import analytics2.ScreenLifecycleEvents

class MyNewsAnalyticsAccessor(private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository):ScreenLifecycleEvents{
    /**
     * Each callback logs the same event name every time it runs.
     */
    override fun onScreenShown() {
       firebaseAnalyticsRepository.logEvent("apps_teaser_my_news_latest_refresh", Bundle.EMPTY)
    }
    override fun onScreenHidden() {
        firebaseAnalyticsRepository.logEvent("apps_teaser_my_news_latest_get_started", Bundle.EMPTY)
    }
    override fun onScreenRefreshed() {
        firebaseAnalyticsRepository.logEvent("apps_teaser_my_news_edit_my_topics", Bundle.EMPTY)
    }
}
