// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop realm_object_id_t, an ObjectId's 12 bytes.
package io.realm.kotlin.internal.interop

public class ObjectIdBytes(private val bytes: ByteArray) {
    /** The bytes, one element each, as the native struct gives them. */
    public fun b(): ShortArray = ShortArray(bytes.size) { (bytes[it].toInt() and 0xff).toShort() }

    override fun equals(other: Any?): Boolean = other is ObjectIdBytes && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()
}
