// Stand-in for Realm Kotlin: io.realm.kotlin.RealmConfiguration, the tree's aj.k_2 with its public builder names.
package io.realm.kotlin

import io.realm.kotlin.migration.AutomaticSchemaMigration
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

public interface RealmConfiguration : aj.k_2 {
    /** Builds through aj.k_2.a_2. */
    public class Builder(schema: Set<KClass<out TypedRealmObject>>) {
        private val builder = aj.k_2.a_2(schema)

        public fun schemaVersion(schemaVersion: Long): Builder = apply { builder.m(schemaVersion) }

        public fun migration(
            migration: AutomaticSchemaMigration,
            resolveEmbeddedObjectConstraints: Boolean = false
        ): Builder = apply { builder.q(migration, resolveEmbeddedObjectConstraints) }

        public fun build(): RealmConfiguration = builder.o() as RealmConfiguration
    }
}
