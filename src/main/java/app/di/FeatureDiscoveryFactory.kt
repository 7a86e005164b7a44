/*
 * Wires one prefs instance into both the registered hints and the manager, so per-hint flags and
 * the shared last-shown time use one store.
 */
package app.di

import android.content.Context
import app.util2.Clock

object FeatureDiscoveryFactory {

    fun createManager(context: Context): FeatureDiscoveryManager {
        val prefs = FeatureDiscoveryPrefs(context)
        return FeatureDiscoveryManager(
            FeatureDiscoveryRegistry.createFeatures(prefs),
            prefs,
            Clock.SystemClock2()
        )
    }
}
