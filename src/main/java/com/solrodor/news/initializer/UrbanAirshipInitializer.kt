/*
 * Startup initializer that fills its repository field through AppComponent, then initializes that
 * repository with the application. It returns the same repository as its result. Startup runs
 * DependencyGraphInitializer before it.
 */
package com.solrodor.news.initializer

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import app.settings.AirshipRepository
import javax.inject.Inject

class UrbanAirshipInitializer : Initializer<AirshipRepository> {

    @Inject
    lateinit var airshipRepository: AirshipRepository

    override fun create(context: Context): AirshipRepository {
        AppComponent
            .getComponent(context)
            .injectUrbanAirshipInitializer(this)
        // The context must be an Application instance, or the cast throws.
        airshipRepository.initialize(context as Application)
        return airshipRepository
    }

    override fun dependencies() = listOf(DependencyGraphInitializer::class.java)
}
