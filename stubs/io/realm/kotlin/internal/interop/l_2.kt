// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.JvmMemTrackingAllocator; values live on the heap, so nothing needs freeing.
package io.realm.kotlin.internal.interop

public class l_2 : o_2 {
    override fun d(value: String?): realm_value_t = realm_value_t(value)

    override fun p(value: ByteArray?): realm_value_t = realm_value_t(value)

    override fun m(value: Long?): realm_value_t = realm_value_t(value)

    override fun c() {
    }
}
