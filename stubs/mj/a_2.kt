// Stand-in for Realm Kotlin: io.realm.kotlin.migration.AutomaticSchemaMigration.
package mj

public interface a_2 : b_2
