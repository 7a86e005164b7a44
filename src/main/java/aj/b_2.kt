/*
 * Functional interface that answers yes or no from a total and a used byte count.
 */
package aj

public fun interface b_2 {
    public fun a(totalBytes: Long, usedBytes: Long): Boolean
}
