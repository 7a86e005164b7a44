/*
 * Stable ids keying both the registry map and the stored flags.
 */
package app.di

enum class FeatureId(val id: Int) {
    AUTHOR(1),
    ADD_TOPIC(3);
}
