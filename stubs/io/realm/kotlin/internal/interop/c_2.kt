// Stand-in for Realm Kotlin: io.realm.kotlin.internal.interop.ClassInfo, a class's entry in the schema.
package io.realm.kotlin.internal.interop

/**
 * Equality here is by identity, unlike Realm Kotlin's ClassInfo, which is a data class.
 */
public class c_2(
    public val name: String,
    public val primaryKey: String?,
    public val numProperties: Long,
    public val isEmbedded: Boolean,
    public val isAsymmetric: Boolean
) {
    public companion object i {
        public fun a(
            name: String,
            primaryKey: String?,
            numProperties: Long,
            isEmbedded: Boolean,
            isAsymmetric: Boolean
        ): c_2 = c_2(name, primaryKey, numProperties, isEmbedded, isAsymmetric)
    }
}
