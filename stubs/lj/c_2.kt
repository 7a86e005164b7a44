// Stand-in for Realm Kotlin: io.realm.kotlin.log.RealmLogger.
package lj

public interface c_2
