package aj

import kotlin.reflect.KClass

/**
 * A realm for working with objects and queries, including writes.
 */
public interface h_2 : l_2 {
    /**
     * Inserts or updates [instance] according to [updatePolicy] and returns the resulting instance.
     */
    public fun <T : qj.h_2> q(
        instance: T,
        updatePolicy: m_2
    ): T

    /**
     * Deletes [deleteable] from the realm.
     */
    public fun r(deleteable: d_2)

    /**
     * Copies [instance] from the realm.
     */
    public fun <T : qj.b_2> i(instance: T): T

    /**
     * Queries the realm for objects of the type [clazz].
     */
    public override fun <T : qj.k_2> c(
        clazz: KClass<T>,
        query: String,
        vararg args: Any?
    ): oj.b_2<T>
}
