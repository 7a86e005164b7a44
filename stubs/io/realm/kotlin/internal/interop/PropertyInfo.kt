// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.PropertyInfo, a property's entry in the schema.
package io.realm.kotlin.internal.interop

import kotlin.reflect.KClass

public class PropertyInfo(
    public val name: String,
    public val publicName: String,
    public val type: PropertyType,
    public val collectionType: CollectionType,
    public val linkTarget: KClass<*>?,
    public val linkOriginPropertyName: String,
    public val isNullable: Boolean,
    public val isPrimaryKey: Boolean,
    public val isIndexed: Boolean,
    public val isFullTextIndexed: Boolean,
    public val key: Long
) {
    /** The property key. */
    public fun h(): Long = key
}
