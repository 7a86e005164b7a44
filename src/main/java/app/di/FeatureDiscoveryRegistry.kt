/*
 * Maps each FeatureId value to its hint, all sharing the given prefs; the manager logs and ignores
 * any id without an entry.
 */
package app.di

import androidx.collection.ArrayMap

object FeatureDiscoveryRegistry {

    fun createFeatures(featureDiscoveryPrefsAccessor: FeatureDiscoveryPrefs) = ArrayMap<Int, FeatureDiscovery>().apply {
        put(FeatureId.AUTHOR.id, AuthorFeatureDiscovery(featureDiscoveryPrefsAccessor))
        put(FeatureId.ADD_TOPIC.id, AddTopicFeatureDiscovery(featureDiscoveryPrefsAccessor))
    }
}
