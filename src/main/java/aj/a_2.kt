package aj

/**
 * Common base interface of [l_2].
 */
public interface a_2 : o_2 {
    /**
     * Returns the [pj.g] associated with this realm.
     */
    public fun x(): pj.g
}
