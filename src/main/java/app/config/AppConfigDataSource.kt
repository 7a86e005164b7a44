package app.config

/**
 * The stored app configuration; values are read from the last saved config, with empty or zero
 * values when none is stored.
 */
interface AppConfigDataSource {
    fun isPaywallEnabled(): Boolean

    fun paywallUnit(): Int

    fun paywallAllowance(): Int

    fun paywallTerm(): String
}
