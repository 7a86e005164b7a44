// Stand-in for Realm Kotlin: io.realm.kotlin.query.RealmSingleQuery, the first match of a query.
package io.realm.kotlin.query

public class RealmSingleQuery<T> internal constructor(private val query: RealmQuery<T>) {
    public fun find(): T? = query.find().firstOrNull()

    /** Obfuscated name of [find]. */
    public fun d(): T? = find()
}
