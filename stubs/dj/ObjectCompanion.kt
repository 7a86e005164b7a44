// Stand-in for Realm Kotlin: io.realm.kotlin.internal.RealmObjectCompanion, the generated companion of a model class.
package dj

import io.realm.kotlin.types.BaseRealmObject
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

public interface ObjectCompanion {
    public fun classKind(): pj.ClassKind

    public fun className(): String

    public fun kotlinClass(): KClass<*>

    public fun fields(): Map<String, KMutableProperty1<BaseRealmObject, Any?>>

    public fun newInstance(): Any

    public fun primaryKey(): KMutableProperty1<*, Any?>?

    public fun schema(): Any
}
