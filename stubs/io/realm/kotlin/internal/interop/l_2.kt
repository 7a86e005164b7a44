// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.JvmMemTrackingAllocator; values live on the heap, so nothing needs freeing.
package io.realm.kotlin.internal.interop

import org.mongodb.kbson.BsonDecimal128

public class l_2 : o_2 {
    override fun d(value: String?): realm_value_t = realm_value_t(value)

    override fun p(value: ByteArray?): realm_value_t = realm_value_t(value)

    override fun m(value: Long?): realm_value_t = realm_value_t(value)

    /** A Float value. */
    public fun b(value: Float?): realm_value_t = realm_value_t(value)

    /** A Double value. */
    public fun e(value: Double?): realm_value_t = realm_value_t(value)

    /** A timestamp value. */
    public fun f(value: l0_2?): realm_value_t = realm_value_t(value)

    /** A Decimal128 value. */
    public fun g(value: BsonDecimal128?): realm_value_t = realm_value_t(value)

    /** A Boolean value. */
    public fun h(value: Boolean?): realm_value_t = realm_value_t(value)

    /** The null value. */
    public fun i(): realm_value_t = realm_value_t(null)

    /** An ObjectId value, from its 12 bytes. */
    public fun j(value: ByteArray?): realm_value_t = realm_value_t(value?.let { ObjectIdBytes(it) })

    /** A link to the object behind [reference]. */
    public fun l(reference: dj.ObjectRef?): realm_value_t = realm_value_t(reference?.let { x_2(it) })

    override fun c() {
    }
}
