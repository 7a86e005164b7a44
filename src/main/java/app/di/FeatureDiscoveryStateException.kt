/*
 * An IllegalStateException subtype that adds nothing but its name.
 */
package app.di

class FeatureDiscoveryStateException(message: String) : IllegalStateException(message)
