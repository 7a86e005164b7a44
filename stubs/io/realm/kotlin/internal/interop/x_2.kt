// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.Link, a stored link to another object.
package io.realm.kotlin.internal.interop

public class x_2(public val target: dj.ObjectRef) {
    public companion object {
        /** The link a stored value holds. */
        public fun a(value: realm_value_t): x_2 = value.value as x_2
    }
}
