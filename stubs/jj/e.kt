// Stand-in for Realm Kotlin: short names of the schema helpers (createPropertyInfo, RealmClassImpl).
package jj

/** Obfuscated name of [PropertyInfoFactory]. */
public typealias e = PropertyInfoFactory

/** Obfuscated name of [SchemaClass]. */
public typealias g = SchemaClass
