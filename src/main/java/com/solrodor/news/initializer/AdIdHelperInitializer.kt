/*
 * Startup initializer that injects the ad config source from the app component. It starts the
 * source's initialize call on the injected IO dispatcher and returns the source at once, so
 * callers get the object before initialization has finished.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import ads2.AdConfigSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class AdIdHelperInitializer : Initializer<AdConfigSource?> {

    @Inject
    lateinit var advertisingIdHelper: AdConfigSource
    @Inject
    lateinit var ioContext: CoroutineDispatcher

    override fun create(context: Context): AdConfigSource {
        val component = AppComponent.factory.create(context)
        component.injectAdIdHelperInitializer(this)

        val helper = advertisingIdHelper
        // The scope has no parent job, so this launch is tied to no lifecycle, and create never
        // sees a failure from initialize.
        CoroutineScope(ioContext).launch {
            helper.initialize(context)
        }
        return helper
    }

    /**
     * Makes androidx.startup run the graph and Timber initializers before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            DependencyGraphInitializer::class.java, TimberInitializer::class.java,
        )
    }
}
