/*
 * Startup initializer that injects RemoteConfig and initializes it synchronously, passing false as
 * the second argument. It then fetches on the IO dispatcher and afterwards copies each key's value
 * into Crashlytics custom keys.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import remoteconfig.RemoteConfig

class RemoteConfigInitializer : Initializer<Unit?> {

    @Inject
    lateinit var remoteConfig: RemoteConfig
    @Inject
    lateinit var ioContext: CoroutineDispatcher

    private fun initRemoteConfig(context: Context) {
        remoteConfig.initialize(context, false)
        // Launched in a scope with no parent, so create returns without waiting for the fetch.
        CoroutineScope(ioContext)
            .launch {
                remoteConfig.fetch()
                // Runs only after fetch() returns, so the keys hold the values present at that
                // point. If fetch throws, no keys are set.
                setCrashlyticsKeys()
            }
    }

    private fun setCrashlyticsKeys() = with (FirebaseCrashlytics.getInstance()) {
        // Sets one custom key per entry of RemoteConfig.keys(), named after the key and holding
        // getValue for it.
        RemoteConfig.keys().forEach { setCustomKey(it, remoteConfig.getValue(it)) }
    }

    override fun create(context: Context) {

        val appComponent = AppComponent.factory.create(context)
        appComponent.injectRemoteConfigInitializer(this)
        initRemoteConfig(context)
    }

    /**
     * Timber and the graph initializer run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            TimberInitializer::class.java,
            DependencyGraphInitializer::class.java,
        )
    }
}
