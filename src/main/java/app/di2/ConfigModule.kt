/*
 * Supplies config endpoint urls and two Android-backed services for dependency wiring. Each url
 * function appends a path to contentBaseUrl and then swaps the publication_id placeholder for the
 * flavor's publication id. The base url is read again on every call.
 */
package app.di2

import android.content.Context
import app.content.repository.PreferencesAppConfig
import app.domain.check.Enabled
import config.teaser.FlavorConfig
import app.migration.NetworkConnectivityChecker
import app.work.PeriodicWorkEnqueuer
import app.work.WorkManagerPeriodicEnqueuer

object ConfigModule {

    /**
     * For publication id 42 the path becomes v1/publications/42/app; replace changes every
     * occurrence of publication_id in the whole string, the base url included.
     */
    fun getArticleConfigUrl(
        config: FlavorConfig
    ): String =
        (PreferencesAppConfig.contentBaseUrl() +
            "v1/publications/publication_id/app").replace("publication_id", config.publicationId())

    fun getHomeConfigUrl(
        config: FlavorConfig
    ): String =
        (PreferencesAppConfig.contentBaseUrl() +
            "v1/publications/publication_id/home").replace("publication_id", config.publicationId())

    fun getTopicsConfigUrl(
        config: FlavorConfig
    ): String =
        (PreferencesAppConfig.contentBaseUrl() +
            "v1/publications/publication_id/topics").replace("publication_id", config.publicationId())

    fun createTmJobManager(context: Context): PeriodicWorkEnqueuer = WorkManagerPeriodicEnqueuer(
        context
    )

    fun createNetworkInfo(context: Context): Enabled = NetworkConnectivityChecker(
        context
    )
}
