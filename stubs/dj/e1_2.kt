// Stand-in for Realm Kotlin: io.realm.kotlin.internal.RealmImpl, here a realm whose objects are kept in memory.
package dj

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.internal.InMemoryStore
import io.realm.kotlin.internal.MutableRealmImpl
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

public class e1_2 private constructor(private val configuration: z_2) : Realm {
    private var version: Long = 0

    init {
        InMemoryStore.open(configuration.path)
    }

    override fun version(): aj.VersionId = aj.VersionId(version)

    override fun x(): pj.g = pj.g(configuration.schema)

    override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> =
        RealmQuery(configuration.path, clazz, query, args)

    override fun <T : qj.k_2> c(clazz: KClass<T>, query: String, vararg args: Any?): oj.b_2<T> =
        query(clazz, query, *args)

    /** Runs [block] as one write: writes run one at a time, and a query sees none of a write or all of it. */
    override suspend fun <R> write(block: MutableRealm.() -> R): R =
        synchronized(InMemoryStore) {
            // If the block throws, the objects it already stored stay stored, while Realm cancels
            // the whole write.
            val result = MutableRealmImpl(configuration.path).block()
            version++
            result
        }

    override suspend fun <R> j(block: aj.h_2.() -> R): R = write(block)

    public companion object {
        public fun a(configuration: z_2): e1_2 = e1_2(configuration)
    }
}
