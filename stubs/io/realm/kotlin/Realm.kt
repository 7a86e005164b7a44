// Stand-in for Realm Kotlin: io.realm.kotlin.Realm, the tree's aj.j_2 with its public member names.
package io.realm.kotlin

public interface Realm : TypedRealm, aj.j_2 {
    public suspend fun <R> write(block: MutableRealm.() -> R): R

    public companion object {
        /** Opens the realm of [configuration]. */
        public fun open(configuration: RealmConfiguration): Realm = dj.e1_2.a(configuration as dj.z_2)
    }
}
