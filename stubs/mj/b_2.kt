// Stand-in for Realm Kotlin: io.realm.kotlin.migration.RealmMigration.
package mj

public interface b_2
