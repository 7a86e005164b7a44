// Stand-in for Realm Kotlin: io.realm.kotlin.internal RealmObjectUtil (references and links to model objects).
package dj

import io.realm.kotlin.internal.interop.ObjectPointer
import io.realm.kotlin.internal.interop.x_2
import kotlin.reflect.KClass
import kotlin.reflect.full.companionObjectInstance

public object u1_2 {
    /** The reference of a managed [value], or null when it is unmanaged. */
    public fun c(value: Any): ObjectRef? = (value as? p1_2)?.A() ?: (value as? ObjectInternal)?.realmReference

    /** The object a stored link points to. */
    public fun g(link: x_2, clazz: KClass<*>, mediator: RealmReference, reference: RealmReference): Any? =
        link.target.instance ?: attach(clazz, link.target)

    /** A model object of [clazz] over the embedded object at [pointer]. */
    public fun h(pointer: ObjectPointer, clazz: KClass<*>, mediator: RealmReference, reference: RealmReference): Any {
        val companion = clazz.companionObjectInstance as l1_2
        return attach(clazz, ObjectRef(companion.b() as jj.SchemaClass, reference, pointer))
    }

    private fun attach(clazz: KClass<*>, reference: ObjectRef): Any {
        val companion = clazz.companionObjectInstance as l1_2
        val instance = companion.f()
        (instance as p1_2).l(reference)
        reference.instance = instance
        return instance
    }
}
