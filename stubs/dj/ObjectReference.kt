// Stand-in for Realm Kotlin: io.realm.kotlin.internal.RealmObjectReference, what a managed object reads and writes through.
package dj

import io.realm.kotlin.internal.interop.ObjectPointer
import io.realm.kotlin.internal.interop.PropertyInfo

/** The class schema as a managed object sees it. */
public class ClassMetadata(private val schema: jj.SchemaClass) {
    public val primaryKeyProperty: PropertyInfo? get() = schema.properties.firstOrNull { it.isPrimaryKey }

    public fun getProperty(key: Long): PropertyInfo? = schema.properties.firstOrNull { it.key == key }

    public fun getProperty(name: String): PropertyInfo? = schema.properties.firstOrNull { it.name == name }

    /** The primary key property, if any. */
    public fun e(): PropertyInfo? = primaryKeyProperty

    /** The property with [key]. */
    public fun c(key: Long): PropertyInfo? = getProperty(key)
}

/** The realm file a managed object belongs to. */
public class RealmReference(public val path: String) {
    /** This reference, checked to be a live one. */
    public fun p(): RealmReference = this
}

public class ObjectRef(
    schema: jj.SchemaClass,
    public val realm: RealmReference? = null,
    pointer: ObjectPointer = ObjectPointer()
) {
    public val className: String = schema.cinteropClass.name

    public val metadata: ClassMetadata = ClassMetadata(schema)

    public val objectPointer: ObjectPointer = pointer

    /**
     * Starts true and changes only when set; Realm asks the native object whether it still exists.
     */
    internal var valid: Boolean = true

    /** The model object this reference is attached to. */
    internal var instance: Any? = null

    public fun propertyInfoOrThrow(name: String): PropertyInfo =
        metadata.getProperty(name) ?: throw IllegalArgumentException("Schema for type '$className' doesn't contain a property named '$name'")

    public fun checkValid() {
        if (!valid) throw IllegalStateException("Cannot perform this operation on an invalid/deleted object")
    }

    /** Checks that the object is still valid. */
    public fun v(): Unit = checkValid()

    /** The property named [name]. */
    public fun I(name: String): PropertyInfo = propertyInfoOrThrow(name)

    /** The object's stored values. */
    public fun b(): ObjectPointer = objectPointer

    /** The class schema. */
    public fun C(): ClassMetadata = metadata

    /** The class name. */
    public fun y(): String = className

    /** The realm the object belongs to. */
    public fun B(): RealmReference = realm ?: throw IllegalStateException("Object of '$className' is not in a realm")

    /** The realm reference the object was read through. */
    public fun D(): RealmReference = B()
}

/** The type argument names the object class, as in Realm; one reference type serves all classes. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
public typealias ObjectReference<T> = ObjectRef

/** Obfuscated name of [ObjectReference]. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
public typealias s1_2<T> = ObjectRef
