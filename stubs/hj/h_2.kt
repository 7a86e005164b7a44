// Stand-in for Realm Kotlin: io.realm.kotlin.internal.platform fileExists(), for the in-memory realm files.
package hj

import io.realm.kotlin.internal.InMemoryStore

public object h_2 {
    public fun b(path: String): Boolean = InMemoryStore.exists(path)
}
