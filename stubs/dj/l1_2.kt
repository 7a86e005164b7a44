// Stand-in for Realm Kotlin: io.realm.kotlin.internal.RealmObjectCompanion (the form with a()..g()).
package dj

import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

public interface l1_2 {
    /** The class kind. */
    public fun a(): pj.ClassKind

    /** The class schema, a jj.g. */
    public fun b(): Any

    /** The class name. */
    public fun c(): String

    /** The model class. */
    public fun d(): KClass<*>

    /** Accessors by property name. */
    public fun e(): Map<String, KProperty1<qj.h_2, Any?>>

    /** A new unmanaged instance. */
    public fun f(): Any

    /** The primary key accessor. */
    public fun g(): KProperty1<*, Any?>?
}
