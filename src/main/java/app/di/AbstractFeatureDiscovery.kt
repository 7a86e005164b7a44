/*
 * Base for one feature hint, gated by its stored per-id flag and by anchor availability; dismiss
 * stores false for that id.
 */
package app.di

import android.os.Bundle

abstract class AbstractFeatureDiscovery(
    private val featureId: Int,
    private val featureDiscoveryPrefsAccessor: FeatureDiscoveryPrefs
) : FeatureDiscovery {

    override fun shouldShow(
        featureDiscoveryView: FeatureDiscoveryView,
        args: Bundle?
    ) = featureDiscoveryPrefsAccessor.shouldDisplay(featureId) && featureDiscoveryView.isAnchorAvailable()

    override fun dismiss() {
        featureDiscoveryPrefsAccessor.setDismissed(featureId)
    }

    /**
     * Stores true again, re-enabling the hint.
     */
    fun markPending() {
        featureDiscoveryPrefsAccessor.setPending(featureId)
    }
}
