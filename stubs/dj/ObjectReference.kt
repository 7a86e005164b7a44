// Stand-in for Realm Kotlin: io.realm.kotlin.internal.RealmObjectReference, what a managed object reads and writes through.
package dj

import io.realm.kotlin.internal.interop.ObjectPointer
import io.realm.kotlin.internal.interop.PropertyInfo

/** The class schema as a managed object sees it. */
public class ClassMetadata(private val schema: jj.SchemaClass) {
    public val primaryKeyProperty: PropertyInfo? get() = schema.properties.firstOrNull { it.isPrimaryKey }

    public fun getProperty(key: Long): PropertyInfo? = schema.properties.firstOrNull { it.key == key }

    public fun getProperty(name: String): PropertyInfo? = schema.properties.firstOrNull { it.name == name }
}

public class ObjectRef(schema: jj.SchemaClass) {
    public val className: String = schema.cinteropClass.name

    public val metadata: ClassMetadata = ClassMetadata(schema)

    public val objectPointer: ObjectPointer = ObjectPointer()

    internal var valid: Boolean = true

    public fun propertyInfoOrThrow(name: String): PropertyInfo =
        metadata.getProperty(name) ?: throw IllegalArgumentException("Schema for type '$className' doesn't contain a property named '$name'")

    public fun checkValid() {
        if (!valid) throw IllegalStateException("Cannot perform this operation on an invalid/deleted object")
    }
}

/** The type argument names the object class, as in Realm; one reference type serves all classes. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
public typealias ObjectReference<T> = ObjectRef
