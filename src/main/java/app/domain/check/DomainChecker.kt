/*
 * Declares a check of whether a host is an acceptable domain.
 */
package app.domain.check

interface DomainChecker {
    abstract fun isAcceptableDomain(
        host: String,
        includeDefault: Boolean = false,
        alternativeAppDomains: List<String> = emptyList()
    ): Boolean
}
