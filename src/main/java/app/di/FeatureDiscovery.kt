/*
 * Contract for one hint; the manager calls shouldShow first, then dismiss and onShow.
 */
package app.di

import android.os.Bundle

interface FeatureDiscovery {
    fun shouldShow(
        featureDiscoveryView: FeatureDiscoveryView,
        args: Bundle?
    ): Boolean

    fun onShow(featureDiscoveryView: FeatureDiscoveryView)

    fun dismiss()
}
