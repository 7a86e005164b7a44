// Stand-in for Realm Kotlin: io.realm.kotlin.internal.platform realmObjectCompanionOrNull().
package hj

import io.realm.kotlin.types.BaseRealmObject
import kotlin.reflect.KClass
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.isSubclassOf

public object d_2 {
    /**
     * The class's generated companion, or the class itself for a plain model class (no compiler
     * plugin here); null for anything that is not a realm object.
     */
    public fun a(clazz: KClass<*>): Any? = when {
        clazz.companionObjectInstance is dj.ObjectCompanion || clazz.companionObjectInstance is dj.l1_2 -> clazz.companionObjectInstance
        clazz.isSubclassOf(BaseRealmObject::class) -> clazz
        else -> null
    }
}
