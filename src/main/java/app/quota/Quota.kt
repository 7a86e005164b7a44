/*
 * Models a quota as one of four cases: counted with an allowance, final count, empty, or
 * unlimited.
 */
package app.quota

sealed class Quota {
    data class Default(
        val count: Int,
        val allowance: Int,
        val term: String
    ) : Quota()

    data class Final(
        val count: Int,
        val term: String
    ) : Quota()

    object Empty : Quota()

    object Unlimited : Quota()
}
