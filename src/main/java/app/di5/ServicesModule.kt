/*
 * Builds a LocalLinkMovementMethod from a DomainChecker and a ServicesConfig from the context and
 * flavor configuration. Each call returns a new instance.
 */
package app.di5

import android.content.Context
import app.domain.check.DomainChecker
import config.teaser.FlavorConfig
import app.services.ServicesConfig
import app.ui.base.LocalLinkMovementMethod

object ServicesModule {

    fun provideLocalLinkMovementMethod(
        domainChecker: DomainChecker,
    ): LocalLinkMovementMethod {
        return LocalLinkMovementMethod(
            domainChecker,
        )
    }

    fun provideServicesConfig(
        context: Context,
        flavorConfig: FlavorConfig,
    ): ServicesConfig {
        // The context is handed to ServicesConfig as given, so the caller decides whether it is an
        // application or activity context.
        return ServicesConfig(
            context,
            flavorConfig,
        )
    }
}
