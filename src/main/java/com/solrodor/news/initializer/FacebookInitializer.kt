/*
 * Startup initializer that injects FlavorConfig from the app component, then hands its link and
 * then the context to b0_2. It declares no dependencies, so androidx.startup does not order it
 * after DependencyGraphInitializer.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import com.facebook.b0_2
import config.teaser.FlavorConfig
import javax.inject.Inject

class FacebookInitializer : Initializer<Unit?> {

    @Inject
    lateinit var flavorConfig: FlavorConfig

    private fun initFacebook(context: Context) {

        val appComponent = AppComponent.factory.create(context)
        // Injection must come first, because flavorConfig is lateinit and reading it earlier
        // throws.
        appComponent.injectFacebookInitializer(this)
        b0_2.W(flavorConfig.link)
        b0_2.N(context)
    }

    override fun create(context: Context) {
        initFacebook(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf()
    }
}
