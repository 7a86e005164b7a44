// Stand-in for Realm Kotlin: io.realm.kotlin.internal.schema.RealmClassImpl, a class with its properties.
package jj

import io.realm.kotlin.internal.interop.PropertyInfo
import io.realm.kotlin.internal.interop.c_2

public class SchemaClass(public val cinteropClass: c_2, properties: List<PropertyInfo>) {
    /** The properties, each keyed by its position. */
    public val properties: List<PropertyInfo> = properties.mapIndexed { index, p ->
        PropertyInfo(
            p.name, p.publicName, p.type, p.collectionType, p.linkTarget, p.linkOriginPropertyName,
            p.isNullable, p.isPrimaryKey, p.isIndexed, p.isFullTextIndexed, index.toLong()
        )
    }
}
