/*
 * Accepts a host when its normalized form matches the configured app domain or an alternative,
 * optionally also accepting a fixed default domain.
 */
package app.migration

import app.content.repository.AppConfig
import app.domain.check.DomainChecker
import java.util.Locale

class AppDomainChecker(private val configRepository: AppConfig) : DomainChecker {

    override fun isAcceptableDomain(
        host: String,
        includeDefault: Boolean,
        alternativeAppDomains: List<String>
    ): Boolean {
        // Matching is exact after normalizing; includeDefault additionally admits the default
        // domain and any subdomain of it.
        return (alternativeAppDomains + configRepository.appDomain)
            .normalizeHosts()
            .contains(host.lowercase(Locale.UK).normalizeHost())
            .or(includeDefault && host.lowercase(Locale.UK).normalizeHost().let { it == "publisher.example" || it.endsWith(".publisher.example") })
    }

    private fun String.normalizeHost(): String {
        return lowercase(Locale.UK).replace("www.", "")
    }

    private fun List<String>.normalizeHosts(): List<String> {
        return map { it.normalizeHost() }
    }
}
