/*
 * Looks up a hint by id and shows it only outside a two-hour global cooldown and when the hint
 * agrees, then records the show time.
 */
package app.di

import android.os.Bundle
import androidx.collection.ArrayMap
import logging.Logger
import app.util2.Clock

class FeatureDiscoveryManager(
    private val featuresMap: ArrayMap<Int, FeatureDiscovery>,
    private val featureDiscoveryPrefsAccessor: FeatureDiscoveryPrefs,
    private val currentTime: Clock
) {
    private fun isShownRecently(): Boolean {
        val timeLastDisplayed = featureDiscoveryPrefsAccessor.getLastShownTime()
        val now = currentTime.get()
        // The stored time defaults to 0, so the first call is never blocked; last shown at
        // 1,000,000 ms and now 7,000,000 gives 6,000,000 < 7,200,000, so it is blocked.
        return now - timeLastDisplayed < TWO_HOURS_MS
    }

    fun show(
        featureDiscoveryView: FeatureDiscoveryView,
        featureId: Int,
        args: Bundle?
    ) {
        val feature = featuresMap[featureId]

        if (feature == null) {
            Logger.warn(IllegalArgumentException("Unknown feature: $featureId"))
            return
        }
        tryShow(featureDiscoveryView, feature, args)
    }

    private fun tryShow(
        featureDiscoveryView: FeatureDiscoveryView,
        featureDiscovery: FeatureDiscovery,
        args: Bundle?
    ) {
        if (isShownRecently()) {
            return
        }

        val shouldShow = featureDiscovery.shouldShow(featureDiscoveryView, args)

        if (!shouldShow) {
            return
        }
        // Dismiss must run before onShow, because onShow may call markPending, and that true flag
        // would otherwise be overwritten with false.
        featureDiscovery.dismiss()
        featureDiscovery.onShow(featureDiscoveryView)
        // The cooldown starts even when the hint only marked itself pending.
        recordShowTime()
    }

    private fun recordShowTime() {
        featureDiscoveryPrefsAccessor.setLastShownTime(currentTime.get())
    }

    companion object {

        private const val TWO_HOURS_MS = 2 * 60 * 60 * 1000L
    }
}
