// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.RealmValue, the wrapper a stored value is read through.
package io.realm.kotlin.internal.interop

public class d0_2 private constructor(private val value: realm_value_t) {
    /** The wrapped value. */
    public fun f(): realm_value_t = value

    public companion object {
        public fun a(value: realm_value_t): d0_2 = d0_2(value)
    }
}
