// Stand-in for Realm Kotlin: io.realm.kotlin.schema.RealmClassKind.
package pj

public enum class ClassKind {
    STANDARD, EMBEDDED, ASYMMETRIC
}

/** Obfuscated name of [ClassKind]. */
public typealias d_2 = ClassKind
