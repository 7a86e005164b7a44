// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.PropertyType.
package io.realm.kotlin.internal.interop

public enum class PropertyType {
    RLM_PROPERTY_TYPE_INT, RLM_PROPERTY_TYPE_BOOL, RLM_PROPERTY_TYPE_STRING, RLM_PROPERTY_TYPE_BINARY,
    RLM_PROPERTY_TYPE_MIXED, RLM_PROPERTY_TYPE_TIMESTAMP, RLM_PROPERTY_TYPE_FLOAT, RLM_PROPERTY_TYPE_DOUBLE,
    RLM_PROPERTY_TYPE_DECIMAL128, RLM_PROPERTY_TYPE_OBJECT, RLM_PROPERTY_TYPE_LINKING_OBJECTS,
    RLM_PROPERTY_TYPE_OBJECT_ID, RLM_PROPERTY_TYPE_UUID
}

/** Obfuscated name of [PropertyType]. */
public typealias u_2 = PropertyType
