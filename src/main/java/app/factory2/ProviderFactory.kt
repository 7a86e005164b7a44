package app.factory2

import android.content.Context
import app.remoteconfig.RemoteConfigFirebaseAccessor
import app.remoteconfig.RemoteConfigPrefsAccessor
import config.ConsentSource
import config.RemoteConfig

object ProviderFactory {
    /**
     * Uses [RemoteConfigFirebaseAccessor] unless the preferences accessor has a local override,
     * in which case the preferences accessor is used.
     */
    fun createProvider(context: Context): RemoteConfig {
        val prefsAccessor = RemoteConfigPrefsAccessor(context)
        // A local override stored in preferences takes priority; Firebase is used only when no
        // override is present.
        val configSystem = if (!prefsAccessor.hasLocalOverride()) {
            RemoteConfigFirebaseAccessor()
        } else {
            prefsAccessor
        }
        return configSystem
    }

    /** Always returns the preferences accessor. */
    fun createStore(context: Context): ConsentSource =
        RemoteConfigPrefsAccessor(context)
}
