// Stand-in for Realm Kotlin: io.realm.kotlin.internal.schema property info creation (createPropertyInfo).
package jj

import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.PropertyInfo
import io.realm.kotlin.internal.interop.PropertyType
import kotlin.reflect.KClass

/**
 * linkTarget is a KClass here, not the class-name String that Realm Kotlin's PropertyInfo takes;
 * the -1 key is later replaced by list position in SchemaClass.
 */
public object PropertyInfoFactory {
    /** A property entry; its key is given when the class schema is built. */
    public fun create(
        name: String,
        publicName: String,
        type: PropertyType,
        collectionType: CollectionType,
        linkTarget: KClass<*>?,
        linkOriginPropertyName: String,
        isNullable: Boolean,
        isPrimaryKey: Boolean,
        isIndexed: Boolean,
        isFullTextIndexed: Boolean
    ): PropertyInfo = PropertyInfo(
        name, publicName, type, collectionType, linkTarget, linkOriginPropertyName,
        isNullable, isPrimaryKey, isIndexed, isFullTextIndexed, -1L
    )

    /** Obfuscated name of [create]. */
    public fun a(
        name: String,
        publicName: String,
        type: PropertyType,
        collectionType: CollectionType,
        linkTarget: KClass<*>?,
        linkOriginPropertyName: String,
        isNullable: Boolean,
        isPrimaryKey: Boolean,
        isIndexed: Boolean,
        isFullTextIndexed: Boolean
    ): PropertyInfo = create(
        name, publicName, type, collectionType, linkTarget, linkOriginPropertyName,
        isNullable, isPrimaryKey, isIndexed, isFullTextIndexed
    )
}
