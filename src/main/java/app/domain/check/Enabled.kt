/*
 * Declares a single query reporting whether something is enabled.
 */
package app.domain.check

interface Enabled {
    fun isEnabled(): Boolean
}
