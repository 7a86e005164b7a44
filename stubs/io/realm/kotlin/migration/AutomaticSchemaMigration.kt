// Stand-in for Realm Kotlin: io.realm.kotlin.migration.AutomaticSchemaMigration (the tree's mj.a_2).
package io.realm.kotlin.migration

import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.dynamic.DynamicRealmObject

public fun interface AutomaticSchemaMigration : mj.a_2 {
    public fun migrate(migrationContext: MigrationContext)

    public interface MigrationContext {
        /** Runs [block] for each object of [className], with its old and its new form. */
        public fun enumerate(
            className: String,
            block: (oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject?) -> Unit
        )
    }
}
