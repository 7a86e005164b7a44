// Stand-in for Realm Kotlin: io.realm.kotlin.schema.RealmSchema, the classes a realm was opened with.
package pj

import kotlin.reflect.KClass

public class g(public val classes: Set<KClass<out qj.b_2>>)
