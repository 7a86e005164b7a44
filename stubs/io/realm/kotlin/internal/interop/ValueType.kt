// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.ValueType (the type tag of a stored value).
package io.realm.kotlin.internal.interop

public enum class ValueType {
    RLM_TYPE_NULL, RLM_TYPE_INT, RLM_TYPE_BOOL, RLM_TYPE_STRING, RLM_TYPE_BINARY, RLM_TYPE_TIMESTAMP,
    RLM_TYPE_FLOAT, RLM_TYPE_DOUBLE, RLM_TYPE_DECIMAL128, RLM_TYPE_OBJECT_ID, RLM_TYPE_LINK, RLM_TYPE_UUID;

    /** The native type code. */
    public fun c(): Int = ordinal
}

/** Obfuscated name of [ValueType]. */
public typealias o0_2 = ValueType
