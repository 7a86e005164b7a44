// Stand-in for Realm Kotlin: io.realm.kotlin.types.RealmList, a mutable list kept in memory.
package io.realm.kotlin.types

public interface RealmList<E> : MutableList<E>

internal class UnmanagedRealmList<E>(
    private val items: MutableList<E> = ArrayList()
) : RealmList<E>, MutableList<E> by items {
    override fun equals(other: Any?): Boolean = items == other

    override fun hashCode(): Int = items.hashCode()

    override fun toString(): String = items.toString()
}
