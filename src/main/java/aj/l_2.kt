package aj

import kotlin.reflect.KClass

/**
 * Provides queries on the data managed by a realm.
 */
public interface l_2 : a_2 {
    /**
     * The TRUEPREDICATE default matches all objects; args bind to $0, $1 and onward.
     */
    public fun <T : qj.k_2> c(
        clazz: KClass<T>,
        query: String = "TRUEPREDICATE",
        vararg args: Any?
    ): oj.b_2<T>
}
