// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.realm_value_t, one stored value with its type tag.
package io.realm.kotlin.internal.interop

public class realm_value_t(internal val value: Any?) {
    /** The type tag, a [ValueType] code. */
    public fun l(): Int = when (value) {
        // Decimal128 values reach the else branch and get the link tag here, whereas Realm tags
        // them RLM_TYPE_DECIMAL128.
        null -> ValueType.RLM_TYPE_NULL
        is Long -> ValueType.RLM_TYPE_INT
        is Boolean -> ValueType.RLM_TYPE_BOOL
        is String -> ValueType.RLM_TYPE_STRING
        is ByteArray -> ValueType.RLM_TYPE_BINARY
        is Float -> ValueType.RLM_TYPE_FLOAT
        is Double -> ValueType.RLM_TYPE_DOUBLE
        is l0_2 -> ValueType.RLM_TYPE_TIMESTAMP
        is ObjectIdBytes -> ValueType.RLM_TYPE_OBJECT_ID
        else -> ValueType.RLM_TYPE_LINK
    }.c()

    /** The integer value. */
    public fun g(): Long = value as Long

    /** The string value. */
    public fun j(): String = value as String

    /** The ObjectId value. */
    public fun i(): ObjectIdBytes = value as ObjectIdBytes
}
