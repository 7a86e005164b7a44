/*
 * Queries the hints make about the screen before and during display.
 */
package app.di

interface FeatureDiscoveryView {

    fun isVisible(): Boolean

    fun isAnchorAvailable(): Boolean
}
