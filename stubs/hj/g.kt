// Stand-in for Realm Kotlin: io.realm.kotlin.internal.platform appFilesDirectory().
package hj

import io.realm.kotlin.internal.RealmInitializer

public object g {
    public fun a(): String = RealmInitializer.filesDir ?: System.getProperty("java.io.tmpdir")
}
