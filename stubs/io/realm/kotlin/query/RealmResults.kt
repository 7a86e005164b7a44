// Stand-in for Realm Kotlin: io.realm.kotlin.query.RealmResults, the objects a query matched.
package io.realm.kotlin.query

public interface RealmResults<T> : List<T>, aj.d_2

internal class RealmResultsImpl<T>(private val items: List<T>) : RealmResults<T>, List<T> by items {
    override fun toString(): String = items.toString()
}
